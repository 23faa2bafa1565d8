/*
 * Keeps the providers of one service type by name. Registering a name twice throws
 * IllegalStateException, and get always throws UnsupportedOperationException.
 */
package app.core

import java.util.HashMap

internal open class ProviderRegistry<T : Any>(
    val type: Class<T>,
    val providers: MutableMap<String, ValueSource2<out T>> = HashMap()
) : ServiceProvider<T> {
    override fun register(name: String, provider: ValueSource2<out T>) {
        // put returns the previous provider for the name, so a duplicate fails the check. By then
        // the new provider has already replaced the old one in the map.
        check(providers.put(name, provider) == null) { "Found Duplicated service ${type.name} named '$name'" }
    }

    override fun get(name: String): T? {
        throw UnsupportedOperationException()
    }
}
