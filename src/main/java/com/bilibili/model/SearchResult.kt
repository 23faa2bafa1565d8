/*
 * Decodes a JSON object whose search_module key holds a nullable list of SearchModule.
 */
package com.bilibili.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SearchResult(
    @SerialName("search_module")
    var searchModule: List<SearchModule>?,
)
