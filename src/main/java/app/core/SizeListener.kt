package app.core

/**
 * listen to size change
 */
interface SizeListener {
    /**
     * on size changed
     */
    fun onSizeChanged(width: Int, height: Int)
}
