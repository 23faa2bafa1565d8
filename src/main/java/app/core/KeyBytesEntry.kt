/*
 * Holds one string key and byte array pair and moves it through BinaryReader and DataWriter; an
 * entry without a pair reports no value and writes nothing.
 */
package app.core

import android.text.TextUtils

class KeyBytesEntry : JsonSerializable2 {
    var pair: Pair<String, ByteArray>? = null

    override fun readFrom(input: BinaryReader) {
        // The leading int is read and not used.
        input.readInt()
        val key = input.readString()
        val bytes = input.readBytes()
        // An empty or null key, or null bytes, leave pair as it was.
        if (!TextUtils.isEmpty(key) && bytes != null) {
            pair = Pair(
                key!!,
                bytes,
            )
        }
    }

    override fun writeTo(output: DataWriter) {
        val pair = this.pair
        if (pair != null) {
            val keyBytes = pair.first.toByteArray()
            // The key is taken as UTF-8 bytes: key "ab" with 3 value bytes gives 4 + 2 + 4 + 3 =
            // 13.
            val size = 4 + keyBytes.size + 4 + pair.second.size
            output.writeInt(size)
            output.writeBytes(keyBytes)
            output.writeBytes(pair.second)
        }
    }

    override fun hasValue(): Boolean {
        return this.pair != null
    }

    override fun toString(): String {
        return "{key: ${pair?.first}" +
            " value size: ${pair?.second?.size}}"
    }

    companion object {
        fun fromPair(pair: Pair<String, ByteArray>): KeyBytesEntry {
            return KeyBytesEntry().also {
                it.pair = Pair(pair.first, pair.second)
            }
        }
    }
}
