package app.core

/** A video and its playable items, in play order. */
class Playlist(val video: Video, val items: List<Video.PlayableParams>)
