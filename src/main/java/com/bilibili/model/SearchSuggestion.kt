/*
 * Serializable suggestion result whose nullable items list and trackId decode from JSON, the
 * latter from the "track_id" key.
 */
package com.bilibili.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SearchSuggestion(
    var items: List<SuggestionItem>?,
    @SerialName("track_id") var trackId: String?,
)
