/*
 * Represents a channel's closed state, serving as both a send end and a receive end. Its resume
 * attempts succeed at once with the resume token and do no work. Both closed-for queries return
 * this same object, and callers turn it into an exception through the getters for receive and
 * send.
 */
package app.core

import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.channels.ClosedSendChannelException

class ClosedChannel<E>(
    @JvmField val cause: Throwable?
) : Sendable(), ReceiveOrClosed<E> {

    override fun tryResumeSend(otherOp: LinkedListNode.Marker?): Symbol {
        return CoroutineTokens.RESUME_TOKEN
    }

    override fun getClosedForSend(): ClosedChannel<E> {
        return this
    }

    override fun getClosedForReceive(): ClosedChannel<E> {
        return this
    }

    override fun completeResumeSend() {
    }

    fun getReceiveException(): Throwable {
        // A null cause yields a new ClosedReceiveChannelException on each call; a non-null cause
        // is returned as is.
        return cause ?: ClosedReceiveChannelException("Channel was closed")
    }

    fun getSendException(): Throwable {
        return cause ?: ClosedSendChannelException("Channel was closed")
    }

    override fun tryAdd(value: E, otherOp: LinkedListNode.Marker?): Symbol {
        return CoroutineTokens.RESUME_TOKEN
    }

    override fun completeResumeReceive(value: E) {
    }

    override fun resumeSendClosed(closed: ClosedChannel<*>) {
    }

    override fun toString(): String {
        return "Closed@" + DebugStrings.hexAddress(this) + "[" + cause + "]"
    }
}
