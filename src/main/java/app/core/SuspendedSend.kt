/*
 * A pending send that carries its element and the suspended sender's continuation.
 */
package app.core

import kotlin.jvm.JvmField

internal open class SuspendedSend<E>(
    val element: E,
    @JvmField val cont: SuspendedContinuation<Unit>
) :
    Sendable() {

    override fun getPollResult(): E = element

    override fun tryResume(otherOp: LinkedListNode.Marker?): Symbol? {
        // Null means the continuation could not be claimed; otherwise completeResumeSend must
        // follow with the returned token.
        cont.tryResume(Unit, null) ?: return null
        return CoroutineTokens.RESUME_TOKEN
    }

    override fun completeResumeSend() {
        cont.resumeWithToken(CoroutineTokens.RESUME_TOKEN)
    }

    override fun resumeWithException(closed: ClosedChannel<*>) {
        // Closing the channel fails the sender with the channel's send exception.
        cont.resumeWith(Result.failure(closed.getSendException()))
    }

    override fun toString(): String =
        "${getClassSimpleName(this)}@${getHexAddress(this)}(${getPollResult()})"
}
