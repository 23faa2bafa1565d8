/*
 * Maps a capacity code and an overflow policy to one of four channel kinds: no buffer, conflated,
 * unlimited or fixed buffer.
 */
package app.core

import kotlinx.coroutines.channels.BufferOverflow

object ChannelFactory {
    @JvmStatic
    fun <E> create(
        capacity: Int = 0,
        onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
        onUndeliveredElement: ((E) -> Unit)? = null
    ): ReceiveSendChannel<E> =
        when (capacity) {
            // rendezvous
            0 -> {
                // Only SUSPEND gets a channel with no buffer; any dropping policy gets a one-slot
                // buffered channel instead.
                if (onBufferOverflow == BufferOverflow.SUSPEND)
                    BufferlessChannel(onUndeliveredElement)
                else
                    BufferedChannel(1, onBufferOverflow, onUndeliveredElement)
            }
            // conflated
            -1 -> {
                // Conflated keeps just the latest element, so only SUSPEND is accepted; any other
                // policy throws IllegalArgumentException.
                require(onBufferOverflow == BufferOverflow.SUSPEND) {
                    "CONFLATED capacity cannot be used with non-default onBufferOverflow"
                }
                ConflatedChannel(onUndeliveredElement)
            }
            // unlimited
            Int.MAX_VALUE -> UnlimitedChannel(onUndeliveredElement)
            // buffered
            -2 -> {
                when {
                    // SUSPEND gets the default capacity, and a dropping policy gets a single slot.
                    onBufferOverflow == BufferOverflow.SUSPEND -> BufferedChannel(
                        ReceiveSendChannel.CHANNEL_DEFAULT_CAPACITY,
                        onBufferOverflow,
                        onUndeliveredElement
                    )

                    else -> BufferedChannel(1, onBufferOverflow, onUndeliveredElement)
                }
            }

            else -> {
                when {
                    // Capacity 1 with DROP_OLDEST is served by ConflatedChannel; e.g. capacity 5
                    // with DROP_LATEST becomes BufferedChannel(5, DROP_LATEST, ...).
                    capacity == 1 && onBufferOverflow == BufferOverflow.DROP_OLDEST -> ConflatedChannel(
                        onUndeliveredElement
                    )
                    else -> BufferedChannel(capacity, onBufferOverflow, onUndeliveredElement)
                }
            }
        }
}
