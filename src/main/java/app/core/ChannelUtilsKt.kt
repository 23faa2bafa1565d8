/*
 * Cancels a receive channel, passing a CancellationException cause through unchanged and wrapping
 * any other non-null cause in one.
 */
package app.core

import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ReceiveChannel

@PublishedApi
internal fun ReceiveChannel<*>.cancelChannel(cause: Throwable?) {
    cancel(cause?.let { c ->
        (c as? CancellationException) ?: kotlinx.coroutines.CancellationException("Channel was consumed, consumer had failed", c)
    })
}
