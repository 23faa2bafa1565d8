/*
 * Serializable module with nullable data, title and type, whose trackId is read from the JSON key
 * "track_id".
 */
package com.bilibili.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SquareModule(
    var data: TempData?,
    var title: String?,
    @SerialName("track_id") var trackId: String?,
    var type: String?,
)
