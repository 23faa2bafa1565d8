package app.core

/** Told of each seek: the position asked for, and the position reached once it completes. */
interface PositionCallback {
    fun seekTo(position: Int)

    fun seekBack(position: Int)
}
