/*
 * Supplies file lock sessions; the default provider returns a no-op handle whatever the shared
 * flag is.
 */
package app.core

fun interface StateProvider {
    fun getSession(shared: Boolean): FileLockHandle
    companion object StateProviderHolder {
        val DEFAULT_PROVIDER: StateProvider = object : StateProvider {
            override fun getSession(shared: Boolean): FileLockHandle = FileLockHandle.noOp()
        }
        fun getProvider(): StateProvider = DEFAULT_PROVIDER
    }
}
