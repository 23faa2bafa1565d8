package app.core

import java.util.concurrent.CancellationException

@PublishedApi
internal fun ChannelReceiver<*>.cancelChannel(cause: Throwable?) {
    cancel(cause?.let { c ->
        (c as? CancellationException) ?: kotlinx.coroutines.CancellationException("Channel was consumed, consumer had failed", c)
    })
}
