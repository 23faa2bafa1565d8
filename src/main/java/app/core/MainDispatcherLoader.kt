/*
 * Resolves the coroutine main dispatcher once, when the object initializes. Factories come from a
 * fast loader or from the standard ServiceLoader, chosen by a system property that defaults to
 * true, and the factory with the highest loadPriority builds the dispatcher.
 */
package app.core

import kotlinx.coroutines.internal.MainDispatcherFactory
import java.util.ServiceLoader
import kotlin.jvm.JvmField

internal object MainDispatcherLoader {

    private val FAST_SERVICE_LOADER_ENABLED = SystemPropertyReader.readBoolean("kotlinx.coroutines.fast.service.loader", true)

    @JvmField
    val mainDispatcher: MainDispatcherBase = loadMainDispatcher()

    private fun loadMainDispatcher(): MainDispatcherBase {
        return try {
            val factories = if (FAST_SERVICE_LOADER_ENABLED) {
                DispatcherFactoryLoader.loadFactories()
            } else {
                ServiceLoader.load(MainDispatcherFactory::class.java, MainDispatcherFactory::class.java.classLoader).asSequence().toList()
            }

            // The full factory list goes to tryCreateDispatcher; no factories, or any thrown
            // error, ends in MainDispatchers.missingMainDispatcher instead of propagating.
            factories
                .maxByOrNull { it.loadPriority }
                ?.tryCreateDispatcher(factories)
                ?: MainDispatchers.missingMainDispatcher()
        } catch (e: Throwable) {
            MainDispatchers.missingMainDispatcher(e)
        }
    }
}
