package app.core

/** Something kept for preloading under [key]; a persistent one is kept across items. */
interface Preloadable {
    val key: String

    val isPersistent: Boolean

    fun release()
}
