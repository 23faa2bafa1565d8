/*
 * Contract for looking up services and for registering a named provider for a class.
 */
package app.core

interface ModuleRegistry {
    fun getServices(): ServiceLocator

    fun <T> registerProvider(clazz: Class<T>, name: String, modularProvider: ValueSource2<out T>)
}
