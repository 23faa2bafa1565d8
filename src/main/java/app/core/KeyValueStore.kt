/*
 * Read-only lookup of string values by key, with key listing and emptiness checks.
 */
package app.core

interface KeyValueStore {
    fun getString(key: String): String?
    operator fun contains(key: String): Boolean
    fun keys(): Set<String>
    fun isEmpty(): Boolean
}
