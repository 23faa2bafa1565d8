package app.core

/** Extra playback options a playable may carry; the app's playables carry none. */
class PlaybackExtra
