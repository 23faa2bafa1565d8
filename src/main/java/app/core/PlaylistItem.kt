package app.core

/** One item of a video's playlist; [mediaId] is its index among the video's playables. */
class PlaylistItem(val mediaId: Int) {
    override fun equals(other: Any?): Boolean = other is PlaylistItem && other.mediaId == mediaId

    override fun hashCode(): Int = mediaId

    override fun toString(): String = "PlaylistItem($mediaId)"
}
