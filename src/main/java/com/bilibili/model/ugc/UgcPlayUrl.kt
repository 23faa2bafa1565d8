/*
 * Models a play-URL response decoded with kotlinx.serialization: optional video info holds overall
 * quality and duration, streams that each pair a DASH video track with its stream details, and
 * separate DASH audio tracks.
 */
package com.bilibili.model.ugc

import kotlinx.serialization.Serializable

@Serializable
class UgcPlayUrl(
    val video_info: VideoInfo?
) {

    /**
     * With default Json settings, stream_list and dash_audio have no default, so their keys must
     * be present, though null is accepted.
     */
    @Serializable
    data class VideoInfo(
        val quality: Int = 0,
        val timelength: Long = 0L,
        val stream_list: List<Stream>?,
        val dash_audio: List<DashAudio>?
    )

    @Serializable
    data class DashAudio(
        val base_url: String? = "",
        val backup_url: List<String>?,
        val bandwidth: Int = 0,
        val codecid: Long = 0L,
        val md5: String? = "",
        val size: Int = 0,
        val id: Int = 0,
        val width: Long = 0L,
        val height: Long = 0L
    )

    @Serializable
    data class Stream(
        val dash_video: DashVideo?,
        val stream_info: StreamInfo?
    )

    @Serializable
    data class DashVideo(
        val base_url: String? = "",
        val backup_url: List<String>?,
        val bandwidth: Int = 0,
        val codecid: Long = 0L,
        val md5: String? = "",
        val size: Long = 0L,
        val id: Int = 0,
        val width: Long = 0L,
        val height: Long = 0L
    )

    /**
     * stream_dialog defaults to null, so its key may be absent.
     */
    @Serializable
    data class StreamInfo(
        val quality: Int = 0,
        val display_desc: String? = "",
        val badge: String? = "",
        val intact: Boolean = false,
        val no_rexcode: Boolean = false,
        val stream_dialog: StreamDialog? = null
    )

    /**
     * Neither field has a default, so both keys must appear, possibly as null.
     */
    @Serializable
    data class StreamDialog(
        val limit_type: String?,
        val limit_desc: String?
    )

}
