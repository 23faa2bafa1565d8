package app.core.shadows

import android.system.ErrnoException
import android.system.OsConstants
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLinux
import sun.misc.Unsafe
import java.io.FileDescriptor
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.Buffer
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.TreeMap

/**
 * Gives Robolectric the file mapping calls of android.system.Os that it leaves as no-ops (mmap
 * returns 0 there): mmap, munmap and posix_fallocate, done with the JVM's own file mapping on this
 * Linux machine. Registered in robolectric.properties; the rest of Robolectric's ShadowLinux stays.
 */
@Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
class ShadowLinuxMmap : ShadowLinux() {

    /** Maps byteCount bytes of fd's file from offset and returns their address. */
    @Implementation
    @Throws(ErrnoException::class)
    protected fun mmap(address: Long, byteCount: Long, prot: Int, flags: Int, fd: FileDescriptor, offset: Long): Long {
        val writable = prot and OsConstants.PROT_WRITE != 0
        val mode = when {
            !writable -> FileChannel.MapMode.READ_ONLY
            flags and OsConstants.MAP_SHARED != 0 -> FileChannel.MapMode.READ_WRITE
            else -> FileChannel.MapMode.PRIVATE
        }
        val mapped = try {
            RandomAccessFile(path(fd), if (mode == FileChannel.MapMode.READ_ONLY) "r" else "rw").use {
                // The mapping outlives the channel.
                it.channel.map(mode, offset, byteCount)
            }
        } catch (e: IOException) {
            throw ErrnoException("mmap", OsConstants.EIO, e)
        }
        val start = unsafe.getLong(mapped, addressOffset)
        synchronized(mappings) { mappings[start] = mapped }
        return start
    }

    /**
     * Unmapping from a mapping's start releases it; unmapping only its tail (a shrink) keeps it
     * until its start is unmapped.
     */
    @Implementation
    protected fun munmap(address: Long, byteCount: Long) {
        val mapped = synchronized(mappings) { mappings.remove(address) } ?: return
        unsafe.invokeCleaner(mapped)
    }

    /** Makes fd's file at least offset + length bytes long. */
    @Implementation
    @Throws(ErrnoException::class)
    protected fun posix_fallocate(fd: FileDescriptor, offset: Long, length: Long) {
        try {
            RandomAccessFile(path(fd), "rw").use {
                if (it.length() < offset + length) it.setLength(offset + length)
            }
        } catch (e: IOException) {
            throw ErrnoException("posix_fallocate", OsConstants.EIO, e)
        }
    }

    private companion object {
        val unsafe: Unsafe = Unsafe::class.java.getDeclaredField("theUnsafe")
            .apply { isAccessible = true }
            .get(null) as Unsafe
        val addressOffset = unsafe.objectFieldOffset(Buffer::class.java.getDeclaredField("address"))
        val fdOffset = unsafe.objectFieldOffset(FileDescriptor::class.java.getDeclaredField("fd"))
        val mappings = TreeMap<Long, MappedByteBuffer>()

        /** The open file of a descriptor, by its /proc link. */
        fun path(fd: FileDescriptor): String = "/proc/self/fd/" + unsafe.getInt(fd, fdOffset)
    }
}
