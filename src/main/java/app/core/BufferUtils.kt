/*
 * Helpers for buffer sizing and little-endian decoding. alignToPage rounds a byte count up to a
 * whole number of pages. The read functions build an integer from consecutive bytes, with the byte
 * at offset as the least significant.
 */
package app.core

fun alignToPage(size: Int): Int {
    require(size > 0) { "Initial size should > 0, but is $size" }
    val pageSize = MapByteBuffer.CURR_PAGE_SIZE
    // Rounds up to the next page multiple: with a 4096-byte page, 1 gives 4096, 4096 stays 4096
    // and 4097 gives 8192.
    return (size - 1 + pageSize) / pageSize * pageSize
}

/**
 * Each byte is masked with 0xFF so a negative byte does not sign-extend into the higher bits.
 * Bytes offset through offset+3 must lie inside the array.
 */
fun readIntLe(a: ByteArray, offset: Int): Int = ((a[offset + 3].toInt() and 0xFF) shl 24) or
        ((a[offset + 2].toInt() and 0xFF) shl 16) or
        ((a[offset + 1].toInt() and 0xFF) shl 8) or
        (a[offset].toInt() and 0xFF)

fun readLongLe(a: ByteArray, offset: Int): Long = ((a[offset + 7].toLong() and 0xFF) shl 56) or
        ((a[offset + 6].toLong() and 0xFF) shl 48) or
        ((a[offset + 5].toLong() and 0xFF) shl 40) or
        ((a[offset + 4].toLong() and 0xFF) shl 32) or
        ((a[offset + 3].toLong() and 0xFF) shl 24) or
        ((a[offset + 2].toLong() and 0xFF) shl 16) or
        ((a[offset + 1].toLong() and 0xFF) shl 8) or
        (a[offset].toLong() and 0xFF)

fun readShortLe(a: ByteArray, offset: Int): Short = (((a[offset + 1].toInt() and 0xFF) shl 8) or (a[offset].toInt() and 0xFF)).toShort()
