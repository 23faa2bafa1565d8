package app.core

import com.bilibili.player.core.media.resource.AudioFormat
import com.bilibili.player.core.media.resource.IVideoSource
import com.bilibili.player.core.media.resource.MediaSource
import com.bilibili.player.core.media.resource.VideoSource
import com.bilibili.player.resource.MediaResource

/**
 * Makes the item the Android player (player type 1) plays: an [UploadMediaItem] over a
 * [MediaSource]. A DASH resource gives one video source per DASH video stream and one audio
 * stream per DASH audio stream, expecting the current quality and the first audio stream; any
 * other resource gives the current play index's url. The start position and whether to start by
 * itself come from the item params.
 */
class SecondaryMediaItemTransformer : MediaPlayerFactory {
    override fun createPlayer(
        playableParams: Video.PlayableParams?,
        resource: MediaResource,
        params: ItemParams,
        listener: MediaItem.Listener?
    ): MediaItem<*>? {
        val playIndex = resource.currentPlayIndex ?: return null
        val source = MediaSource()
        val dash = resource.dashResource
        if (dash != null) {
            dash.videoList?.forEach { index ->
                source.addVideoSource(
                    VideoSource.VideoSourceBuilder(index.baseUrl)
                        .setId(index.id)
                        .setFormat(IVideoSource.Format.FORMAT_DASH)
                        .setCodec(if (index.codecId == 12L) IVideoSource.Codec.CODEC_H265 else IVideoSource.Codec.CODEC_H264)
                        .setBackupUrls(index.backupUrls)
                        .build()
                )
            }
            dash.audioList?.forEach { index ->
                source.addAudioSource(AudioStream(index.id, index.baseUrl, AudioFormat.FORMAT_AAC))
            }
            source.expectedVideoId = playIndex.quality
            source.expectedAudioId = dash.audioList?.firstOrNull()?.id ?: 0
        } else {
            val url = playIndex.normalMrl ?: playIndex.segmentList?.firstOrNull()?.url ?: return null
            source.addVideoSource(
                VideoSource.VideoSourceBuilder(url).setId(playIndex.quality).setFormatFromUrl(url).build()
            )
            source.expectedVideoId = playIndex.quality
        }
        source.configParams.apply {
            startPosition = params.getStartPositionValue()
            autoStart = params.isStartWhenPreparedValue()
            prepared = params.isStartWhenPreparedValue()
            sourceType = playIndex.from
        }
        return UploadMediaItem(source, listener).also { it.tag = params.getIdOrEmpty() }
    }
}
