/*
 * Declares a single no-argument refresh callback for implementers.
 */
package app.core

interface Reloadable {
    fun refresh()
}
