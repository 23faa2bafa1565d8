/*
 * Serializable data holder pairing a nullable keyword with a nullable type string.
 */
package com.bilibili.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class SuggestionItem(
    var keyword: String?,
    var type: String?
)
