/*
 * Exposes cancelChannel as a ReceiveChannel extension that public inline functions can call,
 * passing the cause through unchanged.
 */
package app.core

import kotlinx.coroutines.channels.ReceiveChannel

@PublishedApi
internal fun ReceiveChannel<*>.cancelWith(cause: Throwable?) {
    cancelChannel(cause)
}
