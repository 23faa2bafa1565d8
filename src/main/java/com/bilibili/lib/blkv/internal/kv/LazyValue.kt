/*
 * Holds either a decoded value or its raw encoded bytes, and decodes the bytes the first time
 * value is read.
 */
package com.bilibili.lib.blkv.internal.kv

import app.core.ValueCodec
import app.core.sliceSource
import com.bilibili.lib.blkv.internal.magic
import tv.danmaku.android.log.BLog

internal class LazyValue {
    companion object {
        fun of(value: Any?): LazyValue {
            return LazyValue(value)
        }
    }

    var rawBytes: ByteArray?
    var value: Any?
        get() {
            // Decoding runs at most once because finally clears rawBytes even on failure; a
            // failure is logged and leaves the earlier value (null by default) in place.
            rawBytes?.also {
                try {
                    field = ValueCodec.decode(sliceSource(it))
                } catch (e: Exception) {
                    BLog.e(magic, e, "readValue failed: ${it.contentToString()}")
                } finally {
                    rawBytes = null
                }

            }
            return field
        }
        private set

    constructor(_value: Any? = null, bytes: ByteArray? = null) {
        this.rawBytes = bytes
        this.value = _value
    }

    /**
     * Equality and hashCode compare the decoded value, so calling them forces decoding of any
     * pending bytes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as LazyValue
        if (this.value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "LazyValue(value=$value)"
    }
}
