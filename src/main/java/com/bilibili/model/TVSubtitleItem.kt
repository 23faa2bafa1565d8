/*
 * Serializable description of one subtitle track with its id, language, title and url, all
 * nullable.
 */
package com.bilibili.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class TVSubtitleItem(
    @SerialName("id")
    val id: String?,
    @SerialName("subtitle_lang")
    val subtitle_lang: String?,
    @SerialName("title")
    val title: String?,
    @SerialName("url")
    val url: String?
)
