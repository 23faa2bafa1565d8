package app.core

/**
 * Anything that carries router attributes: requests, their builders and route definitions.
 */
interface Menu {
    val attributes: KeyValueStore
}
