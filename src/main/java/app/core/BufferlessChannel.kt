/*
 * A channel that reports its buffer as always empty and never full. offerInternal falls back to
 * sendBuffered whenever the base offer asks for a retry, and onCancelIdempotentList settles the
 * pending senders when the channel is cancelled.
 */
package app.core

import kotlinx.coroutines.channels.AbstractChannel
import kotlinx.coroutines.internal.UndeliveredElementException
import kotlinx.coroutines.internal.callUndeliveredElementCatchingException

/**
 * 缓冲区始终为空且永不满的通道；无法立即交付的元素通过 [sendBuffered] 排队。
 */
open class BufferlessChannel<E>(
    onUndeliveredElement: ((E) -> Unit)?
) : AbstractChannel<E>(onUndeliveredElement) {
    public final override val isBufferAlwaysEmpty: Boolean get() = true
    public final override val isBufferEmpty: Boolean get() = true
    public final override val isBufferAlwaysFull: Boolean get() = false
    public final override val isBufferFull: Boolean get() = false

    /**
     * An UndeliveredElementException from one callback is carried through the remaining senders
     * and thrown once at the end, so a failing callback does not stop the others from being
     * settled.
     */
    public override fun onCancelIdempotentList(list: Any?, closed: Closed<*>) {
        // `list` 是单个 Send 或 Send 的 ArrayList，后者按逆序处理
        var error: UndeliveredElementException? = null
        @Suppress("UNCHECKED_CAST")
        when {
            list == null -> {}
            list !is ArrayList<*> -> (list as Send).let { send ->
                if (send is SendChannelBase.SendElement<*>) error = onUndeliveredElement?.callUndeliveredElementCatchingException(send.element as E, error)
                else send.resumeSendClosed(closed)
            }
            else -> {
                // Walks from the last sender to the first, so a list [a, b, c] is settled as c, b,
                // a.
                for (i in list.size - 1 downTo 0) {
                    val send = list[i] as Send
                    if (send is SendChannelBase.SendElement<*>) error = onUndeliveredElement?.callUndeliveredElementCatchingException(send.element as E, error)
                    else send.resumeSendClosed(closed)
                }
            }
        }
        error?.run { throw this }
    }

    public override fun offerInternal(element: E): Any {
        while (true) {
            val result = super.offerInternal(element)
            when {
                result === Sentinels.FAILED -> return Sentinels.FAILED
                result === Sentinels.RETRY -> {
                    // A null from sendBuffered means nothing could be queued, so the offer fails;
                    // any non-Closed result loops back to offer again.
                    val send = sendBuffered(element) ?: return Sentinels.FAILED
                    if (send is Closed<*>) return send
                    // otherwise retry
                }
                else -> {
                    check(result is Closed<*>) { "Invalid offerInternal result $result" }
                    return result
                }
            }
        }
    }
}
