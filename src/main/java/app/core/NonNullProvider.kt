/*
 * Supplies a value after making sure the module is initialized, and throws
 * IllegalArgumentException when the source returns null.
 */
package app.core

/**
 * Do not return null
 */
class NonNullProvider<T : Any>(
    private val provider: ValueSource<T>,
    private val moduleWrapper: ModuleWrapper
) : Supplier<T> {

    override fun get(): T {
        moduleWrapper.ensureInitialized()
        return requireNotNull(provider.get()) { "Return's null service!" }
    }
}
