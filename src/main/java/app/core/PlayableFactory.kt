package app.core

/** Builds a record (such as its history) for a playable; null when there is none. */
interface PlayableFactory<T> {
    fun create(playableParams: Video.PlayableParams): T?
}
