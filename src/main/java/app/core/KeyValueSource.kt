package app.core

/**
 * A key-value store kept in a file, as [com.bilibili.lib.blkv.internal.kv.KVs] opens it. Values
 * are those the store can encode (Strings, numbers, booleans, arrays, sets, maps); null is never
 * stored.
 */
interface KeyValueSource {
    operator fun get(key: String): Any?

    operator fun contains(key: String): Boolean

    /** A copy of every entry. */
    fun getAll(): Map<String, Any?>

    /**
     * Applies [changes] in one write, after removing every key when [clear]: a null value removes
     * its key. Returns the keys whose value changed.
     */
    fun edit(changes: Map<String, Any?>, clear: Boolean): List<String>
}
