package app.core

/**
 * What a player plays: its videos and, for each video, the playable items (episodes or parts).
 * [sourceType] tells the kind of source (1 PGC, 2 UGC).
 */
abstract class VideoSource {
    abstract fun sourceType(): Int

    abstract fun videoCount(): Int

    abstract fun getVideo(index: Int): Video?

    abstract fun episodeCount(video: Video): Int

    /** The playable at [index] of [video], or null when there is none. */
    abstract fun toPlayable(video: Video, index: Int): Video.PlayableParams?
}
