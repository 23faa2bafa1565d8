/*
 * Read-only enabled and visible flags plus the control's mode.
 */
package app.core

interface ControlState {
    val isEnabled: Boolean

    val isVisible: Boolean

    val mode: MediaPlayAdapterFactory
}
