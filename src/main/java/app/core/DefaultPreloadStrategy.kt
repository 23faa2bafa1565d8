/*
 * Preload strategy for a media source: it anchors at the end of the media, works per media item,
 * and looks one item forward. Only PlayerInfo playables get a resolver for preloading.
 */
package app.core

import com.bilibili.player.cache.IMediaPreloadStrategy
import kotlin.Pair

class DefaultPreloadStrategy(private val dataSource: VideoSource) : IMediaPreloadStrategy {
    override val anchor: IMediaPreloadStrategy.PreloadAnchor
        get() = IMediaPreloadStrategy.PreloadAnchor.ANCHOR_MEDIA_END

    override val level: IMediaPreloadStrategy.PreloadLevel
        get() = IMediaPreloadStrategy.PreloadLevel.LEVEL_MEDIA_ITEM

    override val preloadAround: IMediaPreloadStrategy.PreloadAround
        get() = IMediaPreloadStrategy.PreloadAround.PA_FORWARD_ONE

    /**
     * Always reads video 0 and converts it with index currentPlayIndex + offset, so current 3 and
     * offset 1 ask toPlayable for index 4. The second element is always 0, and the first is null
     * when the source has no video at 0.
     */
    override fun getPlayableAt(currentPlayIndex: Int, offset: Int): Pair<Video.PlayableParams?, Int> {
        val firstVideo = dataSource.getVideo(0)
        return if (firstVideo != null) {
            Pair(
                dataSource.toPlayable(firstVideo, currentPlayIndex + offset),
                0
            )
        } else {
            Pair(null, 0)
        }
    }

    override fun getPreloadItem(playableParams: Video.PlayableParams): MediaResourceResolverProvider? {
        // Only PlayerInfo playables can be resolved for preload.
        return if (playableParams is PlayerInfo) {
            MediaResolveTaskFactory(playableParams.businessType())
        } else {
            null
        }
    }

    override val preloadDelay: Long = 60000L

    companion object
}
