/*
 * Singleton marker state object whose string form reads "Active".
 */
package app.core

object ActiveState : EmptyMarker {
    override fun toString(): String = "Active"
}
