package app.core

/** Told the video's new transform whenever the render layer changes it. */
fun interface TransformChangedListener {
    fun onTransformChanged(state: TransformState)
}
