package app.core

/** The channel copies' name for kotlinx.coroutines' own ReceiveChannel. */
typealias ChannelReceiver<E> = kotlinx.coroutines.channels.ReceiveChannel<E>
