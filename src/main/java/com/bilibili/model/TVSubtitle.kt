/*
 * Serializable subtitle entry used as a player setting tab, carrying a name, a suggest key and a
 * nullable list of subtitle tracks.
 */
package com.bilibili.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class TVSubtitle(
    @SerialName("name")
    var name: String?,
    @SerialName("subtitle_suggest_key")
    val subtitle_suggest_key: String?,
    @SerialName("subtitles")
    val subtitles: List<TVSubtitleItem>?
):PlayerSettingTab() {
    /**
     * Declared in the body, so data class equals, hashCode and copy ignore it; it starts as an
     * empty string.
     */
    @SerialName("videoId")
    var videoId: String? = ""
}
