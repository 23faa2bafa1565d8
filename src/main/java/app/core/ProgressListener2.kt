package app.core

/** Told the play progress the seek bar shows: the position and the duration, in ms. */
interface ProgressListener2 {
    fun onProgress(progress: Int, duration: Int)
}
