/*
 * Serializable form that maps the JSON keys feedback_type and feedback_options onto the nullable
 * type and options properties.
 */
package com.bilibili.model.feedback

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FeedbackForm(
    @SerialName("feedback_type")
    var type: Int?,

    @SerialName("feedback_options")
    var options: List<FeedbackOption>?
)
