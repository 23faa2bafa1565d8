package app.core

/** Told when the video starts rendering (onStart) and when rendering stops (onStop). */
interface PlayStateObserver {
    fun onStart() {}

    fun onStop() {}
}
