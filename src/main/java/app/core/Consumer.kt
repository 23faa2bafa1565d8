package app.core

/**
 * Supplies a value on demand (a route's target class, its handlers, a service).
 */
fun interface Consumer<T> {
    fun get(): T
}
