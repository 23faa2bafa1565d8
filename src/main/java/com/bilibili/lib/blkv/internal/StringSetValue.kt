/*
 * Represents a set of strings for the value codec, built from an in-memory set or read from a
 * buffer. The in-memory path sizes itself lazily by wrapping each string in StringValue and
 * summing their encoded sizes. The buffer path reads a count, then each tagged element, and sizes
 * eagerly.
 */
package com.bilibili.lib.blkv.internal

import app.core.AbstractBuffer
import app.core.ValueHolder

internal class StringSetValue : ValueHolder {
    val valueSet: Set<String>
    private val lazySize: Lazy<Int>
    private var valueList: List<StringValue>? = null

    constructor(value: Set<String>, sz: Int) {
        this.valueSet = value
        // A non-positive sz is treated as unknown; for example {"a","bc"} sums 9 and 10 to 19, so
        // encodedSize returns 27.
        lazySize = if (sz <= 0) lazy {
            val list = ArrayList<StringValue>(value.size)
            value.forEach {
                list.add(StringValue(it))
            }
            valueList = list
            list.fold(0) { acc, stringValue -> acc + stringValue.encodedSize() }
        } else lazyOf(sz)
    }

    constructor(buffer: AbstractBuffer) {
        var size = buffer.readInt()
        // A zero count yields an empty set.
        if (size < 0) {
            throw IllegalArgumentException("Illegal StringSet size: $size")
        }
        val list = ArrayList<StringValue>(size)
        while (size-- > 0) {
            // every element is prefixed with the String tag (64)
            val tag = buffer.readInt()
            require(tag == 64) { "Expected String TAG, but is $tag" }
            list.add(StringValue(buffer))
        }
        // Duplicates read from the buffer collapse in this set, but the size below still counts
        // every element read.
        valueSet = list.map { it.value }.toHashSet()
        lazySize = lazyOf(list.fold(0) { acc, stringValue -> acc + stringValue.encodedSize() })
    }


    override fun encodedSize(): Int = lazySize.value + 8


    override val value: Set<String>
        get() = valueSet

    override fun toString(): String {
        return "StringSetValue: $value, size: ${encodedSize()}"
    }
}
