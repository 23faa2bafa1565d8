package app.core

import com.bilibili.player.resource.MediaResource

interface MediaPlayerFactory {
    /**
     * May return null, so callers must handle the case where no player is created.
     */
    fun createPlayer(
        playableParams: Video.PlayableParams?,
        resource: MediaResource,
        params: ItemParams,
        listener: MediaItem.Listener?,
    ): MediaItem<*>?
}
