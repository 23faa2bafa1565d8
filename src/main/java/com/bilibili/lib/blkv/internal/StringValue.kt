/*
 * Wraps a string with its UTF-8 byte length, which is taken from the caller, computed lazily, or
 * read as length-prefixed bytes from a buffer.
 */
package com.bilibili.lib.blkv.internal

import app.core.AbstractBuffer
import app.core.ValueHolder

internal class StringValue : ValueHolder {
    override val value: String
    private val lazySize: Lazy<Int>
    private var bytes: ByteArray? = null

    constructor(value: String, sz: Int = -1) {
        this.value = value
        // A non-positive sz triggers lazy UTF-8 encoding; "é" encodes to 2 bytes, so encodedSize
        // returns 10.
        this.lazySize = if (sz <= 0) lazy {
            value.toByteArray(Charsets.UTF_8).also {
                bytes = it
            }.size
        } else lazyOf(sz)
    }

    constructor(buffer: AbstractBuffer) {
        val s = buffer.readInt()
        // A zero length decodes to an empty string.
        if (s < 0) {
            throw IllegalArgumentException("Illegal String size: $s")
        }
        val array = ByteArray(s)
        buffer.readBytes(array)
        this.value = String(array, Charsets.UTF_8)
        lazySize = lazyOf(s)
    }


    override fun encodedSize(): Int = lazySize.value + 8

    override fun toString(): String {
        return "StringValue: $value, size: ${encodedSize()}"
    }

}
