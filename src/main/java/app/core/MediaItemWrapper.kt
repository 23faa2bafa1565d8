/*
 * Adapts a MediaItem to MediaItemHolder: the label comes from the item's tag, and start and
 * release are passed on to the item or its source.
 */
package app.core

import com.bilibili.player.core.media.resource.IMediaSource
import tv.danmaku.ijk.media.player.IjkMediaPlayerItem

/** A [MediaItemHolder] over one [MediaItem]. */
open class MediaItemWrapper(private val mediaItem: MediaItem<*>) : MediaItemHolder {
    fun getMediaItem(): MediaItem<*> = mediaItem

    override fun getLabel(): String? = mediaItem.tag

    override fun start() {
        // Only the two known source types are started; any other source, or none at all, is left
        // idle.
        when (val source = mediaItem.mediaSource) {
            is IjkMediaPlayerItem -> source.start()
            is IMediaSource -> source.start()
        }
    }

    override fun release() {
        mediaItem.release(false)
    }

    override fun toString(): String = "MediaItemWrapper($mediaItem)"
}
