package app.core

import kotlin.jvm.JvmField

/**
 * Task that runs a [Runnable] and notifies its task context once the block has finished.
 */
public class TimedRunnableTask(
    block: Runnable,
    submissionTime: Long,
    taskContext: ItemCounter2
) : DelayedTask(submissionTime, taskContext) {
   @JvmField
   public val task: Runnable = block

    /**
     * The finally block resets taskContext even when the block throws. The exception still
     * propagates.
     */
    override fun run() {
        try {
            task.run()
        } finally {
            taskContext.reset()
        }
    }

    override fun toString(): String =
        "Task[" + task.getClassSimpleName() + '@' + task.getHexAddress() + ", $submissionTime, $taskContext]"
}
