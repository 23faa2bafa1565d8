/*
 * Describes a playback response for decoding with kotlinx.serialization. VideoInfo holds an
 * overall quality and length, a list of Stream entries that each pair a DashVideo track with its
 * StreamInfo, and a separate list of DashAudio tracks. Property names are snake_case, so they
 * match the keys directly.
 */
package com.bilibili.model.pgc

import kotlinx.serialization.Serializable

@Serializable
data class BangumiPlayUrl(
    val video_info: VideoInfo?
) {
    @Serializable
    data class VideoInfo(
        val quality: Int = 0,
        val timelength: Long = 0,
        val stream_list: List<Stream?>?,
        val dash_audio: List<DashAudio?>?
    )

    @Serializable
    data class DashAudio(
        val backup_url: List<String?>?,
        val bandwidth: Int = 0,
        val base_url: String? = "",
        val codecid: Int = 0,
        val id: Int = 0,
        val md5: String? = "",
        val size: Int = 0
    )

    @Serializable
    data class Stream(
        val dash_video: DashVideo?,
        val stream_info: StreamInfo?
    )

    @Serializable
    data class DashVideo(
        val base_url: String? = "",
        val backup_url: List<String?>?,
        val bandwidth: Int = 0,
        val codecid: Long = 0,
        val md5: String? = "",
        val size: Long = 0,
        val id: Long = 0,
        val width: Long = 0,
        val height: Long = 0
    )

    @Serializable
    data class StreamInfo(
        val quality: Int = 0,
        val display_desc: String? = "",
        val badge: String? = "",
        val intact: Boolean = false,
        val no_rexcode: Boolean = false,
        val stream_dialog: StreamDialog? = null
    )

    @Serializable
    data class StreamDialog(
        val limit_type: String?,
        val limit_desc: String?
    )
}
