/*
 * A KeyValueStore whose put returns a KeyValueBuilder, so calls chain.
 */
package app.core

interface KeyValueBuilder: KeyValueStore {

    fun put(key: String, value: String): KeyValueBuilder
}
