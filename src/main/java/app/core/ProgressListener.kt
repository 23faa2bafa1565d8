/*
 * Single callback reporting a seek together with the playback speed and the current position.
 */
package app.core

interface ProgressListener {
   fun onSeek(speed: Float, currentPosition: Long)
}
