/*
 * Adapts an IjkMediaPlayerItem to the MediaItem contract, pairing it with the MediaResource it
 * plays and its config params. Construction registers the listener and then attaches the item.
 * After doRelease the item reports itself inactive. Buffer priority requests are translated into
 * the player item's priority levels.
 */
package app.core

import com.bilibili.player.resource.MediaResource
import tv.danmaku.android.log.BLog
import tv.danmaku.ijk.media.player.IjkMediaConfigParams
import tv.danmaku.ijk.media.player.IjkMediaPlayerItem

internal open class IjkMediaItem(
    val mediaPlayerItem: IjkMediaPlayerItem,
    listener: MediaItem.Listener?,
    val mediaResource: MediaResource,
    val configParams: IjkMediaConfigParams
) :
    MediaItem<IjkMediaPlayerItem>() {
    private var released = false
    private var priority = 0

    init {
        setListener(listener)
        attach()
    }

    override val sourceType: String
        get() {
            val playIndex = mediaResource.currentPlayIndex
            // Falls back to "vupload" when there is no current play index or the index carries no
            // source.
            return playIndex?.from ?: "vupload"
        }


    override fun doRelease() {

        super.doRelease()
        // Setting released makes isActive return false from here on.
        released = true
        BLog.e("PlaybackV2::MediaItem", "[@$this]media_player_item#release")
        val startTime = System.currentTimeMillis()
        mediaPlayerItem.release()
        mediaPlayerItem.setAssetUpdateListener(null)
        mediaPlayerItem.setOnTrackerListener(null)
        // Wall-clock milliseconds spent on the release and the listener clearing, logged for
        // timing.
        val time = System.currentTimeMillis() - startTime
        BLog.e("PlaybackV2::MediaItem", "[@$this]media_player_item#release cost $time")
    }


    override fun setBufferConfig(priority: Int, bufferWhenIdle: Int) {
        this.priority = priority

        val p: IjkMediaPlayerItem.PlayerItemPriority
        // Levels 0 to 6 map one-to-one; any other value, negative ones included, falls to
        // PRIORITY_7, so for example 9 gives PRIORITY_7.
        when (priority) {
            0 -> p = IjkMediaPlayerItem.PlayerItemPriority.PLAYER_FOR_CURRENT_PRIORITY
            1 -> p = IjkMediaPlayerItem.PlayerItemPriority.PRIORITY_1
            2 -> p = IjkMediaPlayerItem.PlayerItemPriority.PRIORITY_2
            3 -> p = IjkMediaPlayerItem.PlayerItemPriority.PRIORITY_3
            4 -> p = IjkMediaPlayerItem.PlayerItemPriority.PRIORITY_4
            5 -> p = IjkMediaPlayerItem.PlayerItemPriority.PRIORITY_5
            6 -> p = IjkMediaPlayerItem.PlayerItemPriority.PRIORITY_6
            else -> p = IjkMediaPlayerItem.PlayerItemPriority.PRIORITY_7
        }
        val item = mediaSource
        // Nothing is applied when mediaSource is null.
        item?.setPlayerItemPriority(p, bufferWhenIdle)
    }

    override fun stop() {
        BLog.i("PlaybackV2::MediaItem", "[@$this]media_player_item#stop")
        mediaPlayerItem.stop()
    }

    val isOffline: Boolean
        get() = mediaResource.isForceRefresh


    override val isPrepared: Boolean
        get() = configParams.mStartOnPrepared

    override val isActive: Boolean
        get() = !released
    override val mediaSource: IjkMediaPlayerItem?
        get() = mediaPlayerItem

    companion object {

    }
}
