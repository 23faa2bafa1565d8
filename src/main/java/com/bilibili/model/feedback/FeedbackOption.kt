/*
 * Serializable option that maps the JSON keys option_id and option_name onto the nullable id and
 * name properties.
 */
package com.bilibili.model.feedback

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FeedbackOption(
    @SerialName("option_id")
    var id: Long?,

    @SerialName("option_name")
    var name: String?
)
