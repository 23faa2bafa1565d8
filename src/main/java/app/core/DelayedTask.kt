/*
 * Abstract Runnable base carrying a mutable submission time (default 0) and a taskContext that
 * defaults to NoopCallback.
 */
package app.core

abstract class DelayedTask(
    @JvmField var submissionTime: Long = 0L,
    taskContext: ItemCounter2 = NoopCallback,
) : Runnable {
    @JvmField
    var taskContext: ItemCounter2 = taskContext
}
