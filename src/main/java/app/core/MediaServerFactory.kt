package app.core

import com.bilibili.player.core.media.resource.IVideoSource
import com.bilibili.player.core.media.resource.MediaSource

/**
 * The local server a media source plays through: a DASH video with a separate audio stream is
 * joined into one HLS stream by [DthMediaServer] (native DTH); any other source plays its own url,
 * with no server (null).
 */
object MediaServerFactory {
    @JvmStatic
    fun create(source: MediaSource): MediaServer? {
        val video = source.videoSource ?: return null
        return if (video.format == IVideoSource.Format.FORMAT_DASH && source.selectAudioSource() != null) {
            DthMediaServer(source)
        } else {
            null
        }
    }
}
