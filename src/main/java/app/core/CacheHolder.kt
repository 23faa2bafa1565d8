package app.core

/** An entry a cache keeps under [key] until it expires; [release] frees what it holds. */
interface CacheHolder {
    val key: String

    fun isExpired(): Boolean

    fun release()
}
