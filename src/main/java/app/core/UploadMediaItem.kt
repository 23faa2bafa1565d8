/*
 * Media item backed by an IMediaSource. It registers its listener and attaches while it is being
 * constructed, reads its buffering and prepared state from configParams, and stops the source on
 * both stop and release.
 */
package app.core

import tv.danmaku.android.log.BLog

import com.bilibili.player.core.media.resource.IMediaSource

class UploadMediaItem(
    override val mediaSource: IMediaSource,
    listener: MediaItem.Listener?
) : MediaItem<IMediaSource>() {

    private var released = false

    /**
     * setListener must run before attach so that the listener receives onAttached for this item.
     */
    init {
        setListener(listener)
        attach()
    }

    /**
     * Falls back to "vupload" when configParams or its sourceType is null.
     */
    override val sourceType: String
        get() = mediaSource.configParams?.sourceType ?: SOURCE_TYPE_VIDEO_UPLOAD

    override fun stop() {
        BLog.e("PlaybackV2::MediaItem", "[@" + this + "]media_player_item#stop")
        mediaSource.stop()
    }

    override fun setBufferConfig(priority: Int, bufferWhenIdle: Int) {
        mediaSource.configParams.priority = priority
        mediaSource.configParams.bufferWhenIdle = bufferWhenIdle
    }

    override val isPrepared: Boolean
        get() = mediaSource.configParams.prepared

    override fun doRelease() {
        BLog.e("PlaybackV2::MediaItem", "[@" + this + "]media_player_item#release")
        super.doRelease()
        released = true
        mediaSource.stop()
    }

    /**
     * Turns false only after doRelease, whatever setActive was given.
     */
    override val isActive: Boolean
        get() = !released

    companion object {
        private const val SOURCE_TYPE_VIDEO_UPLOAD = "vupload"
    }
}
