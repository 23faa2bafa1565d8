/*
 * Holds a scale that starts at 0.8 and lets subclasses apply it after each update.
 */
package app.core

/**
 * 缩放比例控制。
 */
abstract class ScaleController {

    /** 当前的缩放比例。 */
    var scale: Float = 0.8f
        private set

    /**
     * 应用新的缩放比例。
     */
    open fun applyScale(newScale: Float) {
        // A zero or negative value keeps the old scale, but onDoApplyScale still runs.
        updateScale(newScale)
        onDoApplyScale()
    }

    /**
     * 执行应用新的缩放比例。
     */
    abstract fun onDoApplyScale()

    /**
     * 仅在比例为正数时更新缩放比例。
     */
    fun updateScale(newScale: Float) {
        if (newScale > 0.0f) {
            scale = newScale
        }
    }

    companion object
}
