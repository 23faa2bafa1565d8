/*
 * Wraps a ref guard around a whole-file lock provider when multiProcess is true, or around the
 * default provider otherwise.
 */
package app.core

object StorageFactory {
    fun createStorage(access: MappedFileAccess, multiProcess: Boolean): BoundaryListener {
        return ReadWriteRefGuard(if (multiProcess) {
            StateProvider lockProvider@{ shared ->
                FileLockHandle.wrapLock(access.lock(0, Long.MAX_VALUE, shared))
            }
        } else {
            StateProvider.DEFAULT_PROVIDER
        })
    }
}
