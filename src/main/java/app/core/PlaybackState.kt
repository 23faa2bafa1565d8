/*
 * Closed set of singleton playback states, from Idle through Released, so a when over them can be
 * exhaustive.
 */
package app.core

sealed class PlaybackState : PlayerState() {
    object Idle : PlaybackState()
    object Prepared : PlaybackState()
    object Buffering : PlaybackState()
    object Started : PlaybackState()
    object Paused : PlaybackState()
    object Completed : PlaybackState()
    object Stopped : PlaybackState()
    object Failed : PlaybackState()
    object Released : PlaybackState()
}
