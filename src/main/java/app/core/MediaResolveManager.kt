/*
 * Runs groups of media resolve tasks on a thread pool and routes their events back through a
 * Handler on the given looper. startResolve or resolveSync gives each TaskGroup an id and files it
 * either as the single marked primary group or in a map by id. It then attaches the handler to
 * every task and submits the ready ones. Task events arrive as messages whose what code selects
 * cancel, error, success, start or reschedule handling, and success releases waiting tasks.
 * Completed groups are dropped, and stop blocks new resolves and cancels the pending tasks of all
 * known groups.
 */
package app.core

import tv.danmaku.android.log.BLog

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicInteger

class MediaResolveManager(looper: Looper, threadPool: ThreadPoolExecutor) {

    /**
     * While true, both resolve methods return an empty string instead of an id and register
     * nothing.
     */
    private var stopped = false
    private val executor = threadPool
    /**
     * Holds only unmarked groups, keyed by resolve id, and the handler removes each group once it
     * completes.
     */
    private val entries = ConcurrentHashMap<String, TaskGroup>()

    /**
     * The handler holds the manager only weakly, so messages arriving after the manager is
     * collected are dropped.
     */
    private val handler: ResolveHandler = ResolveHandler(WeakReference(this), looper)

    /**
     * At most one marked group is held here, and it is never stored in entries.
     */
    private var primaryEntry: TaskGroup? = null

    fun cancel(entryId: String) {
        BLog.e("MediaResolveManager", "cancel resolve entry...")
        // The primary group is checked first because it is not in the entries map.
        if (TextUtils.equals(entryId, primaryEntry?.getResolveId())) {
            primaryEntry?.cancelPendingTasks()
            BLog.e("MediaResolveManager", "primary resolve entry: ${primaryEntry?.getLabel()} canceled")
            return
        }
        val group: TaskGroup? = entries[entryId]

        if (group == null) {
            BLog.e("MediaResolveManager", "could not found a entry for id: $entryId")
            return
        }

        group.cancelPendingTasks()

        BLog.e("MediaResolveManager", "cancel entry: $group")
    }

    companion object {
        /**
         * Shared by every manager instance, so all ids come from one counter.
         */
        val sequence: AtomicInteger = AtomicInteger(1)

        fun runTask(task: MediaResolveTask<*, *>) {
            // A completed task is skipped rather than run again.
            if (task.isCompleted()) {
                BLog.e("MediaResolveManager", "task isCompleted, why? should be canceled")
                return
            }
            BLog.e("MediaResolveManager", "start run task: ${task.getTaskName()}")
            task.run()
        }
    }

    /**
     * Returns the current counter value and advances it with a compare-and-set retry loop,
     * wrapping from 0xFFFFFF back to 1. Ids therefore cycle through 1 to 16777215, and 0 is never
     * issued.
     */
    fun nextId(): String {
        while (true) {
            val v = sequence.get()
            var newVal = v + 1
            if (newVal > 0xFFFFFF)
                newVal = 1
            if (sequence.compareAndSet(v, newVal))
                return v.toString()
        }
    }

    /**
     * Returns the new id without waiting for any task to finish.
     */
    fun startResolve(entry: TaskGroup): String {
        if (stopped) {
            BLog.e("MediaResolveManager", "service is stopped")
            return ""
        }

        val id = nextId()
        entry.setResolveId(id)
        BLog.e("MediaResolveManager", "start resolve: ${entry.getLabel()}")
        // A marked group becomes the primary after the previous primary's pending tasks are
        // canceled.
        if (entry.isMarked()) {
            BLog.e("MediaResolveManager", "primary entry changed: old = $primaryEntry, new = $entry")
            primaryEntry?.cancelPendingTasks()
            primaryEntry = entry
        } else {
            entries[entry.getResolveId()] = entry
        }

        for (task in entry.getTasks()) {
            task.attachHandler(handler)
            // Only tasks that are already ready are submitted here; the rest are scheduled by the
            // handler when a parent task succeeds.
            if (task.isReady()) {
                schedule(task)
            }
        }

        return id
    }

    /**
     * Blocks the calling thread on the group's lock until the group reports isWaitFinished, then
     * returns the id.
     */
    fun resolveSync(entry: TaskGroup, timeoutMs: Long): String {
        if (stopped) {
            BLog.e("MediaResolveManager", "service is stopped")
            return ""
        }

        val id = nextId()
        entry.setResolveId(id)
        BLog.e("MediaResolveManager", "start resolve sync: ${entry.getLabel()}")
        if (entry.isMarked()) {
            BLog.e("MediaResolveManager", "primary entry changed: old = $primaryEntry, new = $entry")
            primaryEntry?.cancelPendingTasks()
            primaryEntry = entry
        } else {
            entries[entry.getResolveId()] = entry
        }

        // A positive timeout posts the group's runnable to run after timeoutMs; with 0 or less
        // nothing is posted.
        if (timeoutMs > 0)
            HandlerThreads.postDelayed(0, entry.getRunnable(), timeoutMs)

        // The flags are set before any task is scheduled, so a task that finishes quickly cannot
        // have its completion overwritten by this reset.
        entry.setWaitFinished(false)
        entry.setWaiting(true)

        for (task in entry.getTasks()) {
            task.attachHandler(handler)
            if (task.isReady()) {
                schedule(task)
            }
        }

        synchronized(entry.getLock()) {
            // The wait is looped because it can return before the flag is actually set.
            while (!entry.isWaitFinished()) {
                entry.getLock().wait()
            }
        }

        return id
    }

    /**
     * A task is handed to runTask on the pool; if the pool is shut down or rejects it, the task is
     * only logged and dropped.
     */
    fun schedule(task: MediaResolveTask<*, *>) {
        BLog.e("MediaResolveManager", "schedule task: ${task.getTaskName()}")
        if (!executor.isShutdown && !executor.isTerminated) {
            try {
                executor.execute {
                    runTask(task)
                }
            } catch (e: RejectedExecutionException) {
                BLog.e("MediaResolveManager", "executor is shut down when execute task!!!")
            }
        } else {
            BLog.e("MediaResolveManager", "can not run task, executor is shut down!")
        }
    }

    class ResolveHandler(val managerRef: WeakReference<MediaResolveManager>, looper: Looper) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            // Messages without a task object are ignored.
            val task = msg.obj as? MediaResolveTask<*, *> ?: return

            val manager = managerRef.get()
            if (manager == null) return

            // The task's resolve id picks the group, checking the primary first and then the
            // entries map; if no group is found, the message is logged and dropped.
            val group: TaskGroup? = if (TextUtils.equals(task.resolveId, manager.primaryEntry?.getResolveId())) {
                manager.primaryEntry
            } else {
                manager.entries[task.resolveId]
            }

            if (group == null) {
                BLog.e("MediaResolveManager", "may be this entry is canceled, could not find a entry for id = ${task.resolveId}, abort!!!")
                return
            }
            // In a canceled group, any unfinished task is reported as canceled, whatever the
            // message code.
            if (group.isCanceled()) {
                if (!task.isCompleted()) {
                    group.onTaskCanceled(task)
                }
            } else {
                // msg.what carries the task event code
                when (msg.what) {
                    // Code 1 goes straight to the group's listener, which may be null, rather than
                    // through the group.
                    1 -> group.getListener()?.onTaskCanceled(task)
                    2 -> group.onTaskError(task)
                    3 -> {
                        // On success each waiting task learns that its parent finished and is
                        // scheduled once ready. Clearing the list afterwards stops a repeated
                        // success message from notifying the waiters twice.
                        for (waiter in task.waiters) {
                            waiter.onParentFinished(task)
                            if (waiter.isReady()) {
                                manager.schedule(waiter)
                            }
                        }
                        task.waiters.clear()
                        group.onTaskSucceeded(task)
                    }
                    4 -> group.notifyTaskStart(task)
                    // Code 5 resubmits the task to the pool.
                    5 -> manager.schedule(task)
                }
            }
            // This check runs after every message, so a group leaves entries or the primary slot
            // as soon as it reports completion.
            if (group.isCompleted()) {
                if (group == manager.primaryEntry) {
                    manager.primaryEntry = null
                }
                manager.entries.remove(group.getResolveId())
            }
        }
    }

    /**
     * Only clears the stopped flag; groups canceled by stop are not restarted.
     */
    fun start() {
        BLog.e("MediaResolveManager", "MediaResolveManager start...")
        stopped = false
    }

    fun stop() {
        BLog.e("MediaResolveManager", "MediaResolveManager stop...")
        stopped = true
        // Queued cancel, error and success messages are discarded, while start (4) and reschedule
        // (5) messages stay queued.
        handler.removeMessages(2)
        handler.removeMessages(1)
        handler.removeMessages(3)

        // Groups are canceled but stay in entries and in the primary slot.
        if (primaryEntry != null) {
            primaryEntry?.cancelPendingTasks()
        }

        for (entry in entries.values) {
            entry.cancelPendingTasks()
        }
    }
}
