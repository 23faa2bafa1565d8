/*
 * Callback interface that receives visibility changes as an integer value.
 */
package app.core

interface VisibilityListener {

    /**
     * 可见性发生变化。
     */
    fun onVisibilityChanged(visible: Int)
}
