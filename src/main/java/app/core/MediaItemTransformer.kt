/*
 * Chooses the player factory for a media resource. Non-playable resources are logged and rejected
 * with null before any factory is consulted.
 */
package app.core

import tv.danmaku.android.log.BLog

import com.bilibili.player.resource.MediaResource

internal object MediaItemTransformer : MediaPlayerFactory {
    private val defaultTransformer: MediaPlayerFactory = IjkMediaItemTransformer()
    private val typeOneTransformer: MediaPlayerFactory = SecondaryMediaItemTransformer()

    override fun createPlayer(playableParams: Video.PlayableParams?, resource: MediaResource, params: ItemParams, listener: MediaItem.Listener?): MediaItem<*>? {
        if (!resource.isPlayable()) {
            BLog.i("IMediaItemTransformer", "mediaResource is illegal @$resource")
            return null
        }
        // Player type 1 goes to the secondary transformer. Every other value, for example 0, goes
        // to the Ijk-based default.
        return when (params.getPlayerTypeOrDefault()) {
            1 -> typeOneTransformer.createPlayer(playableParams, resource, params, listener)
            else -> defaultTransformer.createPlayer(playableParams, resource, params, listener)
        }
    }
}
