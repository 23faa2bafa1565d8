/*
 * Tracks a fixed set of MediaResolveTasks, sorting each finished one into succeeded, canceled or
 * error lists and forwarding events to an optional TaskListener. Each onTask* callback records the
 * task, marks it finished and calls checkCompletion, which fires onTasksFinished once the three
 * lists cover every task. A failing required task, or run, cancels every unfinished task. Waiters
 * on completionLock are woken via waitFinished and notifyAll; required tasks are counted only in
 * setResolveId.
 */
package app.core

import tv.danmaku.android.log.BLog

import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.annotation.RestrictTo

class TaskGroup(@NonNull mTasks: List<MediaResolveTask<*, *>>) {
    @NonNull
    private var resolveId: String = ""
    private var label: String? = null

    @NonNull
    private val tasks: List<MediaResolveTask<*, *>> = mTasks

    @NonNull
    private val errorTasks: MutableList<MediaResolveTask<*, *>>

    @NonNull
    private val canceledTasks: MutableList<MediaResolveTask<*, *>>

    @NonNull
    private val succeededTasks: MutableList<MediaResolveTask<*, *>>

    private var listener: TaskListener? = null

    private var completed = false

    private var canceled = false

    private var marked = false

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @JvmField
    @Volatile
    var waitFinished = false

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @JvmField
    @Volatile
    var waiting = false
    /**
     * Set only by setResolveId; compared with requiredSucceededCount to fire onAllTasksFinished.
     */
    private var requiredCount = 0
    private var requiredSucceededCount = 0

    @NonNull
    @RestrictTo(
        RestrictTo.Scope.LIBRARY_GROUP
    )
    /**
     * Same as calling run; checkCompletion passes it to HandlerThreads.removeCallbacks(0, ...)
     * when waiting is set.
     */
    private val completionRunnable: Runnable = Runnable { run() }

    @NonNull
    @RestrictTo(
        RestrictTo.Scope.LIBRARY_GROUP
    )
    private val completionLock = Object()

    init {
        errorTasks = ArrayList(mTasks.size)
        canceledTasks = ArrayList(mTasks.size)
        succeededTasks = ArrayList(mTasks.size)
    }

    /**
     * Each call stamps the id on every task and adds the required tasks to requiredCount again;
     * label defaults to ResolveEntry@id only if unset.
     */
    fun setResolveId(@NonNull id: String) {
        resolveId = id
        for (task in tasks) {
            task.resolveId = id
            if (task.isRequired()) {
                ++requiredCount
            }
        }
        if (label == null) {
            label =
                "ResolveEntry@$id"
        }
    }

    @NonNull
    fun getResolveId(): String {
        return resolveId
    }

    fun getLabel(): String? {
        return label
    }

    @Nullable
    fun getListener(): TaskListener? {
        return listener
    }

    fun setListener(@Nullable listener: TaskListener?) {
        this.listener = listener
    }

    @NonNull
    fun getRunnable(): Runnable {
        return completionRunnable
    }

    fun setWaitFinished(f: Boolean) {
        waitFinished = f
    }

    fun isWaitFinished(): Boolean {
        return waitFinished
    }

    fun setWaiting(f: Boolean) {
        waiting = f
    }

    fun isCanceled(): Boolean {
        return canceled
    }

    @NonNull
    fun getLock(): Object {
        return completionLock
    }

    @NonNull
    fun getTasks(): List<MediaResolveTask<*, *>> {
        return tasks
    }

    fun isCompleted(): Boolean {
        return completed
    }

    fun isMarked(): Boolean {
        return marked
    }

    fun setMarked(f: Boolean) {
        marked = f
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun run() {
        // Ignored once completed; otherwise ends waiting and cancels unfinished tasks, whose
        // callbacks may complete the group, then wakes all waiters on completionLock.
        if (!completed) {
            waitFinished = true
            cancelPendingTasks()
            synchronized(completionLock) {
                completionLock.notifyAll()
            }
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun checkCompletion() {
        // Uses >= on the total; e.g. 3 tasks with 2 succeeded and 1 error completes, and an empty
        // task list passes on any call.
        if (succeededTasks.size + canceledTasks.size + errorTasks.size >= tasks.size) {
            if (!completed) {
                // Summaries list each task's describe() in braces with a trailing comma, e.g.
                // {a,b,}.
                val succeeds = StringBuilder("{")
                var iterator: Iterator<MediaResolveTask<*, *>> = succeededTasks.iterator()
                while (iterator.hasNext()) {
                    val info = iterator.next()
                    succeeds.append(info.describe())
                        .append(",")
                }
                succeeds.append("}")
                val canceled = StringBuilder("{")
                iterator = canceledTasks.iterator()
                while (iterator.hasNext()) {
                    val info = iterator.next()
                    canceled.append(info.describe())
                        .append(",")
                }
                canceled.append("}")
                val errors = StringBuilder("{")
                iterator = errorTasks.iterator()
                while (iterator.hasNext()) {
                    val info = iterator.next()
                    errors.append(info.describe())
                        .append(",")
                }
                errors.append("}")
                BLog.e(
                    "Resolve::IPlayerResolveService",
                    "$label: all tasks completed: \nsucceed = $succeeds;\n canceled = $canceled; \nerror = $errors"
                )
                if (listener != null) {
                    listener!!.onTasksFinished(succeededTasks, canceledTasks, errorTasks)
                }
                // Set after onTasksFinished, and it guards against reporting completion twice.
                completed = true
                // When someone waits, the pending runnable is dropped and the waiters are woken.
                if (waiting) {
                    HandlerThreads.removeCallbacks(0, completionRunnable)
                    waitFinished = true
                    synchronized(completionLock) { completionLock.notifyAll() }
                }
            }

        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun onTaskCanceled(@NonNull task: MediaResolveTask<*, *>) {
        BLog.e(
            "Resolve::IPlayerResolveService",
            "$label: task canceled, {task=${task.describe()}}"
        )
        canceledTasks.add(task)
        // Marking it finished keeps cancelPendingTasks and notifyTaskStart from acting on it
        // again.
        task.setFinished(true)
        if (listener != null) {
            listener!!.onTaskCanceled(task)
        }
        checkCompletion()
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun onTaskError(@NonNull task: MediaResolveTask<*, *>) {
        BLog.e(
            "Resolve::IPlayerResolveService",
            "$label: task execute error, {task=${task.describe()}, errorMsg=${task.error()}}"
        )
        errorTasks.add(task)
        task.setFinished(true)
        if (listener != null) {
            listener!!.onTaskFailed(task)
        }
        // A required failure cancels the rest; each cancellation reaches checkCompletion, so the
        // last one completes the group and the call below finds it completed.
        if (task.isRequired()) {
            cancelPendingTasks()
        }
        checkCompletion()
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun notifyTaskStart(@NonNull task: MediaResolveTask<*, *>) {
        // Start is not reported for a task that has already finished.
        if (!task.isFinished() && listener != null) {
            listener!!.onTaskStarted(task)
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun onTaskSucceeded(@NonNull task: MediaResolveTask<*, *>) {
        BLog.e(
            "Resolve::IPlayerResolveService",
            "$label: task execute succeed, {task=${task.describe()}}"
        )
        succeededTasks.add(task)
        task.setFinished(true)
        if (listener != null) {
            listener!!.onTaskSucceeded(task)
        }
        if (task.isRequired()) {
            ++requiredSucceededCount
        }
        // With no required tasks both counts are 0, so onAllTasksFinished fires on every success;
        // after the required ones finish it fires again on later successes.
        if (requiredCount == requiredSucceededCount && listener != null) {
            listener!!.onAllTasksFinished()
        }
        checkCompletion()
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun cancelPendingTasks() {
        canceled = true
        // Finished tasks are skipped, so this loop cancels and records each unfinished task once.
        for (task in tasks) {
            if (!task.isFinished()) {
                task.cancel()
                onTaskCanceled(task)
            }
        }
    }
}
