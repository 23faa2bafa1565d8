/*
 * Provides the base for a coroutine event-loop dispatcher that counts its users and keeps a lazily
 * created queue of ResumableTask items. Callers pair incrementUseCount with decrementUseCount, and
 * both kinds of use share one Long counter: an unconfined use adds 2^32 and a plain use adds 1.
 * Tasks enter through enqueueTask and leave one at a time through runNextTask, while nextTaskTime
 * reports 0 whenever work is waiting. Once shutdownRequested is set and the counter falls to zero
 * or below, decrementUseCount calls shutdown, which does nothing unless a subclass overrides it.
 */
package app.core

import kotlinx.coroutines.CoroutineDispatcher

abstract class EventLoopDispatcher : CoroutineDispatcher() {
    var useCount = 0L
    var shutdownRequested = false
    var taskQueue: ArrayQueue<ResumableTask<*>>? = null

    open fun shutdown() = Unit

    fun isUnconfinedActive(): Boolean {
        // Reaching 2^32 means at least one unconfined use is held, as long as fewer than 2^32
        // plain uses sit in the low part.
        return this.useCount >= useCountDelta(true)
    }

    fun useCountDelta(isUnconfined: Boolean): Long {
        if (isUnconfined) {
            // For example, one unconfined use plus two plain uses gives 4294967296 + 2 =
            // 4294967298.
            return 1L shl 32
        } else {
            return 1
        }
    }

    fun decrementUseCount(isUnconfined: Boolean) {
        this.useCount -= useCountDelta(isUnconfined)
        // If the counter is still positive, the loop stays alive. At zero or below, shutdown runs
        // only when shutdownRequested has been set.
        if (this.useCount > 0L) {
            return
        } else if (this.shutdownRequested) {
            shutdown()
        }
    }

    fun enqueueTask(task: ResumableTask<*>) {
        val localTaskQueue: ArrayQueue<ResumableTask<*>>? = this.taskQueue
        // The queue is created on the first enqueue, so a dispatcher that never receives a task
        // never allocates one.
        if (localTaskQueue == null) {
            val newTaskQueue = ArrayQueue<ResumableTask<*>>()
            this.taskQueue = newTaskQueue
            newTaskQueue.addLast(task)
        } else {
            localTaskQueue.addLast(task)
        }
    }

    open fun nextTaskTime(): Long {
        val localTaskQueue: ArrayQueue<ResumableTask<*>>? = this.taskQueue
        if (localTaskQueue == null) {
            return Long.MAX_VALUE
        }
        // A return of 0 means a queued task can run now. Long.MAX_VALUE means nothing is waiting,
        // and this includes the case where no queue exists yet.
        if (!localTaskQueue.isEmpty()) {
            return 0L
        }
        return Long.MAX_VALUE
    }

    fun incrementUseCount(isUnconfined: Boolean = false) {
        this.useCount += useCountDelta(isUnconfined)
        if (!isUnconfined) {
            // Only plain uses set the flag, and nothing in this class clears it, so the first
            // later drop to zero triggers shutdown.
            this.shutdownRequested = true
        }
    }

    fun isQueueEmpty(): Boolean {
        val localTaskQueue: ArrayQueue<ResumableTask<*>>? = this.taskQueue
        return localTaskQueue == null || localTaskQueue.isEmpty()
    }

    /**
     * @return true if run task, false otherwise
     */
    fun runNextTask(): Boolean {
        // A missing queue or an empty queue gives null here, so the method returns false without
        // running anything.
        return this.taskQueue?.removeFirstOrNull()?.run {
            run()
        } != null
    }
}
