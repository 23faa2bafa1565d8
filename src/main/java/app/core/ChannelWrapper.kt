/*
 * Makes a job that is also a channel: every channel call is passed to the wrapped channel, and
 * cancelling the job cancels that channel too. cancel supplies a default JobCancellationException
 * when no cause is given. cancelWith turns the cause into a cancellation, cancels the channel
 * first and then the job's own state.
 */
package app.core

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.JobCancellationException

open class ChannelWrapper<E>(
    parentContext: CoroutineContext,
    val channel: ReceiveSendChannel<E>,
    initParentJob: Boolean,
    active: Boolean
) : JobBase<Unit>(parentContext, initParentJob, active), ReceiveSendChannel<E> {

    final override fun cancel(cause: CancellationException?) {
        // A repeat cancel returns here, so no second exception is built and the channel is not
        // cancelled again.
        if (isCancelling) return
        cancelWith(cause ?: JobCancellationException(CoroutineExceptions.cancellationMessageOf(this), null, this))
    }

    override fun cancelWith(cause: Throwable) {
        val e = CoroutineExceptions.toCancellation(this, cause)
        // The channel gets the same converted exception that cancels the job.
        channel.cancel(e)
        cancelInternal(e)
    }

    override suspend fun receiveCatching(): ReceiveResult<E> {
        return channel.receiveCatching()
    }

    override fun close(cause: Throwable?): Boolean {
        return channel.close(cause)
    }

    override fun invokeOnClose(handler: (cause: Throwable?) -> Unit) {
        channel.invokeOnClose(handler)
    }

    override fun trySendElement(element: E): Any {
        return channel.trySendElement(element)
    }

    override suspend fun send(element: E) {
        return channel.send(element)
    }

    override val isClosedForSend: Boolean get() = channel.isClosedForSend

    @Deprecated(level = DeprecationLevel.WARNING,
        message = "Deprecated in the favour of 'trySend' method",
        replaceWith = ReplaceWith("trySend(element).isSuccess"))
    override fun offer(element: E): Boolean {
        return channel.offer(element)
    }
}
