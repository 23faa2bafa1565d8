/*
 * Maps a stored protocol version number to a reader that parses one key and its value from a
 * buffer. fromVersion returns null for unknown numbers.
 */
package com.bilibili.lib.blkv.internal.kv

import app.core.AbstractBuffer
import app.core.ValueCodec
import app.core.ValueHelper
import app.core.ValueHolder
import app.core.ValueSizes

internal enum class ProtocolVersion(
    val ver: Int,
    val reader: (AbstractBuffer) -> Pair<String, LazyValue>
) {
    /**
     * V1_0 reads two generic values, rejects a non-String key, and unwraps the value eagerly
     * before wrapping it in LazyValue.
     */
    V1_0(1, { magicBuffer ->
        val key = ValueHolder.readValue(magicBuffer).value
        if (key !is String) {
            throw IllegalArgumentException("Expected String , but is ${key?.javaClass}")
        }
        key to LazyValue.of(ValueHelper.unwrap(ValueHolder.readValue(magicBuffer)))
    }),

    V1_1(2, { magicBuffer ->
        ValueCodec.readKey(magicBuffer) to ValueSizes.readLazy(magicBuffer)
    }),
    ;

    companion object {
        fun fromVersion(ver: Int): ProtocolVersion? {
            return when (ver) {
                1 -> V1_0
                2 -> V1_1
                else -> null
            }
        }
    }
}
