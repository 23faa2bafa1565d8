package app.core

import com.bilibili.lib.blkv.internal.kv.LazyValue
import com.bilibili.lib.blkv.internal.valueSize as taggedValueSize
import com.bilibili.lib.blkv.internal.variantSize

/*
 * The value encoding of the current store format (protocol V1_1), the inverse of
 * com.bilibili.lib.blkv.internal.sizeAndWriter: one tag byte, then the payload. Counts and lengths
 * are varints (7 bits a byte, low first); numbers are little-endian.
 */

internal fun AbstractBuffer.writeTag(tag: Int) {
    putByte(tag.toByte())
}

/** Writes [value] as a varint of [variantSize] bytes; negative values take 5. */
internal fun AbstractBuffer.writeInt(value: Int) {
    var v = value
    while (v and 0x7F.inv() != 0) {
        putByte(((v and 0x7F) or 0x80).toByte())
        v = v ushr 7
    }
    putByte(v.toByte())
}

internal fun AbstractBuffer.readVarint(): Int {
    var result = 0
    var shift = 0
    while (shift < 35) {
        val b = readByte().toInt()
        result = result or ((b and 0x7F) shl shift)
        if (b and 0x80 == 0) return result
        shift += 7
    }
    throw IllegalArgumentException("Malformed varint")
}

/** The UTF-8 length as a varint, then the bytes. */
internal fun AbstractBuffer.writeString(value: String) {
    val bytes = value.toByteArray(Charsets.UTF_8)
    writeInt(bytes.size)
    writeBytes(bytes)
}

internal fun AbstractBuffer.readString(): String {
    val size = readVarint()
    require(size >= 0) { "Illegal String size: $size" }
    val bytes = ByteArray(size)
    readBytes(bytes)
    return String(bytes, Charsets.UTF_8)
}

internal fun AbstractBuffer.writeChar(value: Char) {
    putShort(value.code.toShort())
}

internal fun AbstractBuffer.writeIntArray(value: IntArray) {
    writeInt(value.size)
    value.forEach { putInt(it) }
}

internal fun AbstractBuffer.writeByteArray(value: ByteArray) {
    writeInt(value.size)
    writeBytes(value)
}

internal fun AbstractBuffer.writeBooleanArray(value: BooleanArray) {
    writeInt(value.size)
    value.forEach { putBoolean(it) }
}

internal fun AbstractBuffer.writeLongArray(value: LongArray) {
    writeInt(value.size)
    value.forEach { putLong(it) }
}

internal fun AbstractBuffer.writeShortArray(value: ShortArray) {
    writeInt(value.size)
    value.forEach { putShort(it) }
}

internal fun AbstractBuffer.writeFloatArray(value: FloatArray) {
    writeInt(value.size)
    value.forEach { putFloat(it) }
}

internal fun AbstractBuffer.writeDoubleArray(value: DoubleArray) {
    writeInt(value.size)
    value.forEach { putDouble(it) }
}

internal fun AbstractBuffer.writeCharArray(value: CharArray) {
    writeInt(value.size)
    value.forEach { writeChar(it) }
}

/** Elements carry no tag: each is a length and its bytes. */
internal fun AbstractBuffer.writeStringArray(value: Array<String>) {
    writeInt(value.size)
    value.forEach { writeString(it) }
}

/** Writes a value with its tag, as sizeAndWriter does. */
private fun AbstractBuffer.writeTagged(value: Any?) {
    com.bilibili.lib.blkv.internal.sizeAndWriter(value).second(this)
}

internal fun AbstractBuffer.writeObjectArray(value: Array<Any?>) {
    writeInt(value.size)
    value.forEach { writeTagged(it) }
}

internal fun AbstractBuffer.writeSet(value: Set<*>) {
    writeInt(value.size)
    value.forEach { writeTagged(it) }
}

internal fun AbstractBuffer.writeMap(value: Map<*, *>) {
    writeInt(value.size)
    for ((k, v) in value) {
        writeTagged(k)
        writeTagged(v)
    }
}

/** A buffer that reads [bytes] from their start. */
internal fun sliceSource(bytes: ByteArray): AbstractBuffer = ByteArrayBuffer(bytes, 0, bytes.size)

/**
 * Bytes an entry's value takes in the file: its encoded size as a varint, then the tagged value.
 * Undecoded values count their raw bytes.
 */
internal fun LazyValue.valueSize(): Int {
    val size = rawBytes?.size ?: taggedValueSize(value)
    return variantSize(size) + size
}

internal object ValueCodec {
    fun readKey(buffer: AbstractBuffer): String = buffer.readString()

    /** Reads one tagged value. */
    fun decode(buffer: AbstractBuffer): Any? =
        when (val tag = buffer.readByte().toInt()) {
            1 -> null
            32 -> buffer.readString()
            16 -> buffer.readInt()
            18 -> buffer.getBoolean()
            24 -> buffer.readByte()
            26 -> buffer.readShort()
            20 -> buffer.getLong()
            22 -> buffer.getFloat()
            28 -> buffer.getDouble()
            30 -> buffer.readShort().toInt().toChar()
            17 -> IntArray(buffer.readCount()) { buffer.readInt() }
            25 -> ByteArray(buffer.readCount()).also { buffer.readBytes(it) }
            19 -> BooleanArray(buffer.readCount()) { buffer.getBoolean() }
            21 -> LongArray(buffer.readCount()) { buffer.getLong() }
            27 -> ShortArray(buffer.readCount()) { buffer.readShort() }
            23 -> FloatArray(buffer.readCount()) { buffer.getFloat() }
            29 -> DoubleArray(buffer.readCount()) { buffer.getDouble() }
            31 -> CharArray(buffer.readCount()) { buffer.readShort().toInt().toChar() }
            33 -> Array(buffer.readCount()) { buffer.readString() }
            64 -> Array(buffer.readCount()) { decode(buffer) }
            65 -> {
                val count = buffer.readCount()
                LinkedHashSet<Any?>(count).apply { repeat(count) { add(decode(buffer)) } }
            }
            66 -> {
                val count = buffer.readCount()
                LinkedHashMap<Any?, Any?>(count).apply { repeat(count) { put(decode(buffer), decode(buffer)) } }
            }
            else -> throw IllegalArgumentException("Unknown tag: $tag")
        }

    /** A count that cannot exceed the bytes left, so a corrupt count fails before allocating. */
    private fun AbstractBuffer.readCount(): Int {
        val count = readVarint()
        require(count in 0..remaining()) { "Illegal count: $count" }
        return count
    }
}

internal object ValueSizes {
    /** Reads an entry's value size and keeps its bytes undecoded. */
    fun readLazy(buffer: AbstractBuffer): LazyValue {
        val size = buffer.readVarint()
        require(size in 1..buffer.remaining()) { "Illegal value size: $size" }
        val bytes = ByteArray(size)
        buffer.readBytes(bytes)
        return LazyValue(bytes = bytes)
    }
}
