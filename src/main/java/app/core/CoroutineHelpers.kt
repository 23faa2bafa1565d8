package app.core

/**
 * PublishedApi lets public inline functions call this internal helper.
 */
@PublishedApi
internal fun ReceiveChannel<*>.cancelWith(cause: Throwable?) {
    cancelChannel(cause)
}
