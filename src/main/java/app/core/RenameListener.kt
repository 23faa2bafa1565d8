/*
 * Callback given the old and new name of a rename.
 */
package app.core

interface RenameListener {
    fun onRenamed(from: String, to: String)
}
