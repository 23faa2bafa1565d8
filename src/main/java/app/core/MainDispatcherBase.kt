/*
 * Base for main-thread coroutine dispatchers. In toString it names itself by identity against the
 * registered main dispatcher and that dispatcher's immediate variant.
 */
package app.core

import kotlinx.coroutines.CoroutineDispatcher

abstract class MainDispatcherBase : CoroutineDispatcher() {

    /**
     * Immediate variant of this dispatcher; may throw [UnsupportedOperationException].
     */
    abstract val immediate: MainDispatcherBase

    internal val dispatcherName: String?
        get() {
            val main = DispatcherRegistry.main
            if (this === main) return "Dispatchers.Main"

            // An unsupported immediate variant counts as no match, which leaves toString to the
            // class-name and address form.
            val immediate = try { main.immediate } catch (e: UnsupportedOperationException) { null }
            if (this === immediate) return "Dispatchers.Main.immediate"
            return null
        }

    override fun toString(): String = dispatcherName ?: "${this.getClassSimpleName()}@${this.getHexAddress()}"
}
