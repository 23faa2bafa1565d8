/*
 * Owns a native memory address that either maps a file descriptor region or, when fd is null, was
 * allocated and is freed through NativeBridge. An address of 0 marks the reference as closed, and
 * addr throws IOException after that. Resizing only works on mapped memory and moves ownership to
 * the returned reference.
 */
package app.core

import com.bilibili.lib.blkv.internal.NativeBridge
import app.core.IoUtils2.closeQuietly
import app.core.MmapUtils.mmap
import app.core.MmapUtils.munmap
import java.io.Closeable
import java.io.FileDescriptor
import java.io.IOException

class NativeMemoryRef(
    private var valueAddress: Long,
    val size: Int,
    private val fd: FileDescriptor?,
    val offset: Int,
    val readOnly: Boolean,
    val shared: Boolean
) : Closeable {
    companion object NativeMemoryFactory {
        @Throws(IOException::class)
        fun map(fd: FileDescriptor, offset: Int, size: Int, readOnly: Boolean, shared: Boolean): NativeMemoryRef =
            NativeMemoryRef(mmap(fd, offset, size, readOnly, shared), size, fd, offset, readOnly, shared)
    }

    val addr: Long
        get() = if (valueAddress == 0L) {
            throw IOException("Closed")
        } else {
            valueAddress
        }


    @Throws(IOException::class)
    override fun close() {
        if (valueAddress != 0L) {
            if (fd == null) {
                NativeBridge.free(valueAddress)
            } else {
                munmap(valueAddress, size)
            }
            valueAddress = 0
        }
    }

    @Throws(IOException::class)
    fun resize(size: Int): NativeMemoryRef = when {
        fd == null -> throw UnsupportedOperationException("Can't resize on non-map memory.")
        // Shrinking unmaps the tail and hands the address to a new reference, e.g. going from 4096
        // to 1024 unmaps 3072 bytes at addr+1024 and marks this reference as closed.
        size < this.size -> {
            val oldAddress = addr
            munmap(oldAddress + size, this.size - size)
            valueAddress = 0
            NativeMemoryRef(oldAddress, size, fd, offset, readOnly, shared)
        }
        size > this.size -> {
            // Growing maps a fresh region and then closes this reference, so only the returned
            // reference remains usable.
            NativeMemoryFactory.map(fd, offset, size, readOnly, shared).also {
                closeQuietly()
            }
        }
        else -> this
    }

    override fun toString(): String {
        return "NativeRef(_address=$valueAddress, size=$size, fd=$fd, offset=$offset, readOnly=$readOnly, shared=$shared)"
    }
}
