/*
 * Thin wrappers over android.system.Os memory-mapping and file-preallocation calls. They convert
 * ErrnoException into IOException and rethrow any other exception unchanged.
 */
package app.core

import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import com.bilibili.lib.blkv.internal.NativeBridge
import java.io.FileDescriptor
import java.io.IOException

object MmapUtils {
    /**
     * Maps byteCount bytes from offset at an address chosen by the kernel from hint 0. readOnly
     * chooses PROT_READ or read-write, shared chooses MAP_SHARED or MAP_PRIVATE, and the mapped
     * address is returned.
     */
    @Throws(IOException::class)
    fun mmap(fd: FileDescriptor, offset: Int, byteCount: Int, readOnly: Boolean, shared: Boolean): Long {
        try {
            return Os.mmap(0L, byteCount.toLong(), if (readOnly) OsConstants.PROT_READ else OsConstants.PROT_READ or OsConstants.PROT_WRITE, if (shared) OsConstants.MAP_SHARED else OsConstants.MAP_PRIVATE, fd, offset.toLong())
        } catch (e: Exception) {
            when (e) {
                is ErrnoException -> {
                    throw IOException(e)
                }
                else -> {
                    throw e
                }
            }
        }
    }

    @Throws(IOException::class)
    fun munmap(address: Long, byteCount: Int) {
        try {
            // An address of 0 is treated as nothing mapped and skipped.
            if (address != 0L) Os.munmap(address, byteCount.toLong())
        } catch (e: Exception) {
            when (e) {
                is ErrnoException -> {
                    throw IOException(e)
                }
                else -> {
                    throw e
                }
            }

        }
    }

    /**
     * use21API selects Os.posix_fallocate, which needs API 21, and otherwise calls NativeBridge.
     * Exceptions from the NativeBridge path pass through without conversion.
     */
    @Throws(IOException::class)
    fun fallocate(fd: FileDescriptor, offset: Int, len: Int, use21API: Boolean) {
        if (use21API) {
            try {
                Os.posix_fallocate(fd, offset.toLong(), len.toLong())
            } catch (e: Exception) {
                when (e) {
                    is ErrnoException -> {
                        throw IOException(e)
                    }
                    else -> {
                        throw e
                    }
                }
            }
        } else {
            NativeBridge.posix_fallocate(fd, offset, len)
        }
    }

}
