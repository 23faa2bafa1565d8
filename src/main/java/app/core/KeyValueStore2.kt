/*
 * Provides a named, typed lookup by key with fallback defaults; get delegates to getValue.
 */
package app.core

interface KeyValueStore2<T> {
    fun getValue(key: String, defVal: T? = null): T?

    fun get(key: String, defVal: T? = null): T? = getValue(key, defVal)

    fun getName(): String

    fun setVersion(ver: String?)
}
