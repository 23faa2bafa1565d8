/*
 * Computes how many bytes each supported value takes when encoded, and builds writers that emit
 * that encoding into an AbstractBuffer. Every value is one tag byte followed by a payload, and
 * variable-length payloads start with a varint count from variantSize. valueSize and sizeAndWriter
 * dispatch on the same types, and their sizes agree case by case. The array, set and map helpers
 * recurse through valueSize for their elements. kvPairsSize adds up a whole key/value map from
 * these pieces.
 */
package com.bilibili.lib.blkv.internal

import app.core.AbstractBuffer
import app.core.utf8Size
import app.core.valueSize
import app.core.writeBooleanArray
import app.core.writeByteArray
import app.core.writeChar
import app.core.writeCharArray
import app.core.writeDoubleArray
import app.core.writeFloatArray
import app.core.writeIntArray
import app.core.writeLongArray
import app.core.writeMap
import app.core.writeObjectArray
import app.core.writeSet
import app.core.writeShortArray
import app.core.writeString
import app.core.writeStringArray
import app.core.writeTag
import com.bilibili.lib.blkv.internal.kv.LazyValue

/** The store's log tag (BLog). */
internal const val magic = "BLKV"

/**
 * Returns the tag byte plus payload length for a value, and throws for any type not listed.
 * Fixed-width types add their raw width, so a Long is 1 + 8 = 9. Primitive arrays add a varint
 * count plus width times count, so an IntArray of 3 is 1 + 1 + 12 = 14.
 */
internal fun valueSize(value: Any?): Int =
    when (value) {
        // A null is stored as its tag byte alone.
        null -> 1
        is String -> {
            // The payload length is the string's encoded size as utf8Size reports it, not its char
            // count.
            val size = value.utf8Size()
            1 + variantSize(size) + size
        }
        is Int -> 1 + 4
        is Boolean -> 1 + 1
        is Byte -> 1 + 1
        is Short -> 1 + 2
        is Long -> 1 + 8
        is Float -> 1 + 4
        is Double -> 1 + 8
        is Char -> 1 + 2
        is IntArray -> 1 + variantSize(value.size) + 4 * value.size
        is ByteArray -> 1 + variantSize(value.size) + 1 * value.size
        is BooleanArray -> 1 + variantSize(value.size) + 1 * value.size
        is ShortArray -> 1 + variantSize(value.size) + 2 * value.size
        is FloatArray -> 1 + variantSize(value.size) + 4 * value.size
        is DoubleArray -> 1 + variantSize(value.size) + 8 * value.size
        is CharArray -> 1 + variantSize(value.size) + 2 * value.size
        is LongArray -> 1 + variantSize(value.size) + 8 * value.size
        is Array<*> ->
            if (value.javaClass.componentType == String::class.java)
                // The runtime component type decides this branch. An Array<Any?> that happens to
                // hold only strings still goes to the generic object-array path.
                stringArrayValueSize(value as Array<String>)
            else {
                arrayValueSize(value as Array<Any?>)
            }
        is Set<*> -> setValueSize(value)
        is Map<*, *> -> mapValueSize(value)
        else -> throw IllegalArgumentException("Unsupported type: ${value.javaClass.name}")
    }

// Encoded size of the value, paired with a writer that emits its type tag and payload.
internal fun sizeAndWriter(value: Any?): Pair<Int, (AbstractBuffer) -> Unit> =
    when (value) {
        // The size is computed now, but nothing is written until the lambda is called with a
        // buffer. Callers can learn the size before any write happens.
        null ->
            1 to {
                it.writeTag(1)
            }
        is String ->
            value.utf8Size().let { size ->
                1 + variantSize(size) + size to {
                    // Each type writes its own tag first, and the readers must use the same tag
                    // for that type.
                    it.writeTag(32)
                    it.writeString(value)
                }
            }
        is Int ->
            5 to {
                it.writeTag(16)
                it.putInt(value)
            }
        is Boolean ->
            2 to {
                it.writeTag(18)
                it.putBoolean(value)
            }
        is Byte ->
            2 to {
                it.writeTag(24)
                it.putByte(value)
            }
        is Short ->
            3 to {
                it.writeTag(26)
                it.putShort(value)
            }
        is Long ->
            9 to {
                it.writeTag(20)
                it.putLong(value)
            }
        is Float ->
            5 to {
                it.writeTag(22)
                it.putFloat(value)
            }
        is Double ->
            9 to {
                it.writeTag(28)
                it.putDouble(value)
            }
        is Char ->
            3 to {
                it.writeTag(30)
                it.writeChar(value)
            }
        is IntArray ->
            1 + variantSize(value.size) + 4 * value.size to {
                it.writeTag(17)
                it.writeIntArray(value)
            }
        is ByteArray ->
            1 + variantSize(value.size) + 1 * value.size to {
                it.writeTag(25)
                it.writeByteArray(value)
            }
        is BooleanArray ->
            1 + variantSize(value.size) + 1 * value.size to {
                it.writeTag(19)
                it.writeBooleanArray(value)
            }
        is LongArray ->
            1 + variantSize(value.size) + 8 * value.size to {
                it.writeTag(21)
                it.writeLongArray(value)
            }
        is ShortArray ->
            1 + variantSize(value.size) + 2 * value.size to {
                it.writeTag(27)
                it.writeShortArray(value)
            }
        is FloatArray ->
            1 + variantSize(value.size) + 4 * value.size to {
                it.writeTag(23)
                it.writeFloatArray(value)
            }
        is DoubleArray ->
            1 + variantSize(value.size) + 8 * value.size to {
                it.writeTag(29)
                it.writeDoubleArray(value)
            }
        is CharArray ->
            1 + variantSize(value.size) + 2 * value.size to {
                it.writeTag(31)
                it.writeCharArray(value)
            }
        is Array<*> ->
            if (value.javaClass.componentType == String::class.java)
                // The size comes from the same helper valueSize uses, so the two functions agree
                // for string arrays.
                stringArrayValueSize(value as Array<String>).let { size ->
                    size to {
                        it.writeTag(33)
                        it.writeStringArray(value)
                    }
                }
            else {
                // Elements may be of any supported type, so each element's size includes its own
                // tag.
                arrayValueSize(value as Array<Any?>).let { size ->
                    size to {
                        it.writeTag(64)
                        it.writeObjectArray(value)
                    }
                }
            }
        is Set<*> ->
            setValueSize(value).let { size ->
                size to { it.writeTag(65);it.writeSet(value) }
            }
        is Map<*, *> ->
            mapValueSize(value).let { size ->
                size to { it.writeTag(66);it.writeMap(value) }
            }
        else -> throw IllegalArgumentException("Unsupported type: ${value.javaClass.name}")
    }

/**
 * String elements carry no tag of their own, only a varint length and their bytes. For example,
 * ["ab", "c"] is 1 + 1 + (1 + 2) + (1 + 1) = 7.
 */
internal fun stringArrayValueSize(value: Array<String>): Int =
    1 + variantSize(value.size) +
        value.fold(0) { acc, s -> acc + variantSize(s.utf8Size()) + s.utf8Size() }

/**
 * Each element is sized through valueSize, so nested arrays, sets or maps recurse. An unsupported
 * element throws.
 */
internal fun arrayValueSize(value: Array<Any?>): Int =
    1 + variantSize(value.size) + value.fold(0) { acc, it -> acc + valueSize(it) }

internal fun setValueSize(value: Set<*>): Int =
    1 + variantSize(value.size) + value.fold(0) { acc, it -> acc + valueSize(it) }

/**
 * The size is the tag, a varint entry count, and then each key and each value with its own tag.
 * For example, {"a": 1} is 1 + 1 + (1 + 1 + 1) + 5 = 10.
 */
internal fun mapValueSize(value: Map<*, *>): Int {
    var total = 1 + variantSize(value.size)
    for ((key, v) in value) {
        total += valueSize(key) + valueSize(v)
    }
    return total
}

// Number of bytes the value takes as a varint, 7 bits per byte.
internal fun variantSize(value: Int): Int =
    when {
        // A value that fits in 7 bits takes one byte. For example, 300 fails this test but passes
        // the next one, so it takes 2 bytes.
        value and 0x7F.inv() == 0 -> 1
        value and 0x3FFF.inv() == 0 -> 2
        value and 0x1FFFFF.inv() == 0 -> 3
        // The mask has the top four bits set. Values with any of those bits set, which includes
        // every negative Int, fall through to 5 bytes.
        value and 0xF0000000.toInt() == 0 -> 4
        else -> 5
    }

/**
 * Each key is counted as a varint length plus its bytes, with no tag. Each value is counted by
 * LazyValue's own valueSize. An empty map gives 0.
 */
internal fun kvPairsSize(data: Map<String, LazyValue>): Int {
    var size = 0
    for ((key, value) in data) {
        size += key.utf8Size().let { variantSize(it) + it } + value.valueSize()
    }
    return size
}
