/*
 * Callback interface invoked with the PlaylistItem that has been selected.
 */
package app.core

interface ItemSelectionListener {
    fun onItemSelected(item: PlaylistItem)
}
