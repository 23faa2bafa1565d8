/*
 * Provides MappedFileAccess over a RandomAccessFile that open creates with mode "r" or "rw". It
 * adds region locks through the file's channel, native mapping of a region of its descriptor, and
 * space preallocation. close quietly closes both the file and its channel, and finalize also calls
 * it.
 */
package app.core

import app.core.IoUtils2.closeQuietly
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock

internal class LockableRandomAccessFile(
    val file: RandomAccessFile,
    path: String,
    readOnly: Boolean
) : MappedFileAccess(path, readOnly) {
    @Throws(IOException::class)
    override fun lock(position: Long, size: Long, shared: Boolean): FileLock {
        // FileChannel.lock blocks until the region is granted. A shared lock needs a readable
        // channel and an exclusive one a writable channel.
        return channel.lock(position, size, shared)
    }

    val channel: FileChannel
        get() = file.channel

    override fun close() {
        file.closeQuietly()
        channel.closeQuietly()
    }

    @Throws(IOException::class)
    override fun map(offset: Int, size: Int, shared: Boolean): MapByteBuffer {
        return NativeByteBuffer(
            file.fd,
            offset,
            size, this.isReadOnly(),
            shared
        )
    }

    override fun allocate(offset: Int, len: Int, use21API: Boolean) {
        MmapUtils.fallocate(file.fd, offset, len, use21API)
    }

    @Throws(IOException::class)
    override fun size(): Int {
        // The length is converted with toInt, which keeps only the low 32 bits for files of 2 GiB
        // or more.
        return file.length().toInt()
    }

    fun finalize() {
        close()
    }

    companion object Factory {
        @Throws(IOException::class)
        fun open(path: String, readOnly: Boolean): MappedFileAccess {
            return LockableRandomAccessFile(
                RandomAccessFile(path, if (readOnly) "r" else "rw"),
                path,
                readOnly
            )
        }
    }
}
