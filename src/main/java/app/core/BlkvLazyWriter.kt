/*
 * Writes a lazy key-value entry as the key string, then the value's byte size, then the value
 * bytes from the paired writer.
 */
package app.core

import com.bilibili.lib.blkv.internal.sizeAndWriter
import com.bilibili.lib.blkv.internal.kv.LazyValue

object BlkvLazyWriter {
    internal fun writeLazyValue(buffer: AbstractBuffer, key: String, value: LazyValue) {
        val pair = sizeAndWriter(value.value)

        val valueSize = pair.first
        val valueWriter = pair.second

        buffer.writeString(key)
        buffer.writeInt(valueSize)
        valueWriter(buffer)
    }
}
