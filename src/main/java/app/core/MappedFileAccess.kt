/*
 * Abstract access to a file at path, where subclasses report its size, lock regions, map ranges
 * and allocate space.
 */
package app.core

import java.io.Closeable
import java.io.IOException
import java.nio.channels.FileLock

abstract class MappedFileAccess(protected val path: String, private val readOnly: Boolean) : Closeable {
    @Throws(IOException::class)
    abstract fun size(): Int

    @Throws(IOException::class)
    abstract fun lock(position: Long, size: Long, shared: Boolean): FileLock

    /**
     * By default the whole file is mapped from offset 0, and the mapping is shared unless the
     * access is read-only.
     */
    @Throws(IOException::class)
    abstract fun map(offset: Int = 0, size: Int = size(), shared: Boolean = !readOnly): MapByteBuffer

    fun isReadOnly(): Boolean {
        return readOnly
    }

    abstract fun allocate(offset: Int = 0, len: Int, use21API: Boolean = true)
}
