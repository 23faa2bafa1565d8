/*
 * Wraps a java.nio FileLock as a Closeable so it is released through close(), and offers a shared
 * no-op handle for code paths that hold no lock.
 */
package app.core

import java.io.Closeable
import java.nio.channels.FileLock

interface FileLockHandle : Closeable {

    /**
     * Releases the file lock held by this handle.
     */
    public override fun close()

    companion object FileLockHandles {

        fun wrapLock(fileLock: FileLock): FileLockHandle = FileLockCloser(fileLock)

        val NO_OP: FileLockHandle = object : FileLockHandle {
            override fun close() = Unit
        }

        // Returns the same NO_OP instance on every call.
        fun noOp(): FileLockHandle = NO_OP

        private class FileLockCloser(private val fileLock: FileLock) : FileLockHandle {
            override fun close() {
                fileLock.release()
            }
        }
    }

}
