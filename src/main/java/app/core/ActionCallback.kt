/*
 * Single-method callback interface, usable as a Kotlin lambda because it is a fun interface.
 */
package app.core

fun interface ActionCallback {
    fun onAction()
}
