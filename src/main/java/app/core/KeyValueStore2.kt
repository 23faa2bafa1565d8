package app.core

interface KeyValueStore<T> {
    /**
     * defVal is optional and defaults to null.
     */
    fun get(key: String, defVal: T? = null): T?

    fun getName(): String

    fun setVersion(ver: String?)
}
