/*
 * Terminal flow helpers: one collects and discards every value, the other runs an action per value
 * through mapLatest, which cancels an unfinished action when a newer value arrives.
 */
package app.core

suspend fun Flow<*>.awaitCollect() {
    collect(NopCollector)
}

suspend fun <T> Flow<T>.collectWith(action: suspend (T) -> Unit) {
    mapLatest(action).buffer(0).collectAll()
}
