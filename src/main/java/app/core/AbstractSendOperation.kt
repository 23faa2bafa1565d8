package app.core

internal abstract class AbstractSendOperation<in E> : LinkedListNode(), ChannelCollector<E> {

    /**
     * Every send operation reports the shared snapshot symbol, and onUndelivered has no handler by
     * default.
     */
    override fun getSnapshot(): Symbol = Sentinels.SNAPSHOT

    /**
     * Returns a handler for the given [value], or null if there is none.
     */
    open fun onUndelivered(value: E): ((Throwable) -> Unit)? = null

    /**
     * Resumes this operation with the given closed channel.
     */
    abstract fun resumeWithClosed(closed: ClosedChannel<*>)
}
