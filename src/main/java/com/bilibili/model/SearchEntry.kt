/*
 * Decodes a JSON object whose square_module key holds a nullable list of SquareModule.
 */
package com.bilibili.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SearchEntry(
    @SerialName("square_module")
    var squareModule: List<SquareModule>?,
)
