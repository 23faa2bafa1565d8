package app.core

/** Told by a play delegate which item of the current video it is about to play. */
interface PlayerSessionListener {
    fun onItemSelected(item: PlaylistItem)
}
