/*
 * Stands in for the blkv store's native bridge (the JNI library behind
 * com.bilibili.lib.blkv.internal.NativeBridge), which is not to be had. It does the same work in
 * Kotlin: reads and writes raw memory at an address (a mapping made by mmap, or memory it
 * allocated) through sun.misc.Unsafe, in little-endian order like the store's ByteArrayBuffer, and
 * grows a file as posix_fallocate does. Only the members the app calls are here.
 */
package com.bilibili.lib.blkv.internal

import sun.misc.Unsafe
import java.io.FileDescriptor
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

object NativeBridge {
    private val unsafe: Unsafe = Unsafe::class.java.getDeclaredField("theUnsafe")
        .apply { isAccessible = true }
        .get(null) as Unsafe

    private val byteArrayBase = unsafe.arrayBaseOffset(ByteArray::class.java).toLong()

    /** The store's numbers are little-endian whatever the machine's order. */
    private val swap = ByteOrder.nativeOrder() != ByteOrder.LITTLE_ENDIAN

    @JvmStatic
    fun pageSize(): Int = unsafe.pageSize()

    @JvmStatic
    fun peekByte(address: Long, index: Int): Byte = unsafe.getByte(address + index)

    @JvmStatic
    fun peekShort(address: Long, index: Int): Short =
        unsafe.getShort(address + index).let { if (swap) java.lang.Short.reverseBytes(it) else it }

    @JvmStatic
    fun peekInt(address: Long, index: Int): Int =
        unsafe.getInt(address + index).let { if (swap) Integer.reverseBytes(it) else it }

    @JvmStatic
    fun peekLong(address: Long, index: Int): Long =
        unsafe.getLong(address + index).let { if (swap) java.lang.Long.reverseBytes(it) else it }

    /** Copies [length] bytes at address + index into [dst] from [offset]. */
    @JvmStatic
    fun peekBytes(address: Long, index: Int, dst: ByteArray, offset: Int, length: Int) {
        checkRange(dst, offset, length)
        unsafe.copyMemory(null, address + index, dst, byteArrayBase + offset, length.toLong())
    }

    @JvmStatic
    fun pokeByte(address: Long, index: Int, value: Byte) {
        unsafe.putByte(address + index, value)
    }

    @JvmStatic
    fun pokeShort(address: Long, index: Int, value: Short) {
        unsafe.putShort(address + index, if (swap) java.lang.Short.reverseBytes(value) else value)
    }

    @JvmStatic
    fun pokeInt(address: Long, index: Int, value: Int) {
        unsafe.putInt(address + index, if (swap) Integer.reverseBytes(value) else value)
    }

    @JvmStatic
    fun pokeLong(address: Long, index: Int, value: Long) {
        unsafe.putLong(address + index, if (swap) java.lang.Long.reverseBytes(value) else value)
    }

    /** Copies [length] bytes of [src] from [offset] to address + index. */
    @JvmStatic
    fun pokeBytes(address: Long, index: Int, src: ByteArray, offset: Int, length: Int) {
        checkRange(src, offset, length)
        unsafe.copyMemory(src, byteArrayBase + offset, null, address + index, length.toLong())
    }

    /** Frees memory that was allocated, not mapped. */
    @JvmStatic
    fun free(address: Long) {
        if (address != 0L) unsafe.freeMemory(address)
    }

    /** Makes the file at least offset + len bytes long; existing bytes stay as they are. */
    @JvmStatic
    @Throws(IOException::class)
    fun posix_fallocate(fd: FileDescriptor, offset: Int, len: Int) {
        // The stream only borrows the descriptor: it is not closed, so the owner's file stays open.
        val channel = FileOutputStream(fd).channel
        val end = offset.toLong() + len
        if (channel.size() < end) {
            channel.write(ByteBuffer.wrap(ByteArray(1)), end - 1)
        }
    }

    private fun checkRange(array: ByteArray, offset: Int, length: Int) {
        if (offset < 0 || length < 0 || offset > array.size - length) {
            throw IndexOutOfBoundsException("offset=$offset, length=$length, size=${array.size}")
        }
    }
}
