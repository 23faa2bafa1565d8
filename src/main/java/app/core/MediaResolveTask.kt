package app.core

import android.os.Handler
import android.os.Message

/**
 * One step of resolving what a player needs (a media resource, subtitles ...), run on a worker
 * thread by [MediaResolveManager] as part of a [TaskGroup]. [run] calls [execute], which reports
 * through [onPrepare], [dispatchTaskSucceed] and [dispatchTaskFailed]; the report reaches the
 * group as a message to the manager's handler (what: 2 error, 3 succeeded, 4 started, 5 run
 * again). A failed task runs again, up to [MAX_RETRY] times, while [shouldRetry] says so.
 */
abstract class MediaResolveTask<RESULT, ERROR> {
    @Volatile
    var resolveId: String = ""

    /** Tasks to tell when this one succeeds. */
    val waiters: MutableList<MediaResolveTask<*, *>> = object : ArrayList<MediaResolveTask<*, *>>() {
        override fun add(element: MediaResolveTask<*, *>): Boolean {
            element.pendingParents++
            return super.add(element)
        }
    }

    private var handler: Handler? = null
    private var pendingParents = 0
    private var retries = 0

    @Volatile
    private var completed = false

    @Volatile
    private var finished = false

    abstract fun getTaskName(): String

    abstract fun execute()

    open fun cancel() {}

    abstract fun getResolveError(): ERROR?

    abstract fun getMediaResource(): RESULT?

    open fun shouldRetry(errorInfo: ERROR?): Boolean = false

    /** Whether the group fails when this task fails. */
    open fun isRequired(): Boolean = true

    fun attachHandler(handler: Handler) {
        this.handler = handler
    }

    fun run() {
        execute()
    }

    /** Ready to run once no task it waits on is still running. */
    fun isReady(): Boolean = pendingParents <= 0 && !completed

    fun onParentFinished(parent: MediaResolveTask<*, *>) {
        pendingParents--
    }

    fun isCompleted(): Boolean = completed

    fun isFinished(): Boolean = finished

    fun setFinished(finished: Boolean) {
        this.finished = finished
    }

    protected fun onPrepare() {
        send(4)
    }

    protected fun dispatchTaskSucceed() {
        completed = true
        send(3)
    }

    protected fun dispatchTaskFailed() {
        if (retries < MAX_RETRY && shouldRetry(getResolveError())) {
            retries++
            send(5)
            return
        }
        completed = true
        send(2)
    }

    fun describe(): String = "${getTaskName()}@${Integer.toHexString(hashCode())}"

    fun error(): String = getResolveError()?.toString() ?: ""

    private fun send(what: Int) {
        val h = handler ?: return
        h.sendMessage(Message.obtain(h, what, this))
    }

    override fun toString(): String = describe()

    companion object {
        const val MAX_RETRY = 1
    }
}
