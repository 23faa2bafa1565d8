package app.core

/**
 * The services registered for one type, looked up by name.
 */
interface ServiceObservable<T> {
    operator fun get(name: String): T?
}
