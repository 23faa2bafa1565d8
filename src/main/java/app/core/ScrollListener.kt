/*
 * Callback pair for a scroll with its direction and for scroll resets.
 */
package app.core

interface ScrollListener {
    fun onScroll(forwardScroll: Boolean)
    fun onScrollReset()
}
