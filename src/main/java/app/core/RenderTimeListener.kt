package app.core

/** Told the render timestamps (µs) the player reports: the first frame, then updates. */
interface RenderTimeListener {
    fun onRenderingStart(timeUs: Long)

    fun onRenderingUpdate(timeUs: Long)
}
