/*
 * Serializable module with a name, title, type and card list, every one of which may be null.
 */
package com.bilibili.model

import kotlinx.serialization.Serializable

@Serializable
data class VideoSet(
    val name: String?,
    val title: String?,
    val module_type: String?,
    val cards: ArrayList<Card>?
)
