/*
 * A callback that reports a new width and height, or a cancellation.
 */
package app.core

interface SizeChangeListener {
    fun onSizeChanged(width: Int, height: Int)
    fun onCancel()
}
