/*
 * Callback that receives a single key as a string.
 */
package app.core

interface KeyListener {
    fun onKey(key: String)
}
