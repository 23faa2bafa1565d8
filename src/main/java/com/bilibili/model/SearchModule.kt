/*
 * Decodes one search module, a nullable Card list with paging and tracking fields, mapping
 * has_next and track_id to camelCase.
 */
package com.bilibili.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SearchModule(
    @SerialName("has_next")
    var hasNext: Boolean?,
    var items: List<Card>?,
    var module: String?,
    var page: Double?,
    var title: String?,
    @SerialName("track_id")
    var trackId: String?,
)
