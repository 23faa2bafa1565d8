package app.core

/** Holds a media item made ahead of playing it: it can start loading it and release it. */
interface MediaItemHolder {
    /** The item's label (its tag). */
    fun getLabel(): String?

    /** Starts loading the item ahead of play. */
    fun start()

    fun release()
}
