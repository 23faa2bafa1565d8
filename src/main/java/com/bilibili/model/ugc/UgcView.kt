/*
 * Serializable holder of four fields; the defaults let decoding omit any of them.
 */
package com.bilibili.model.ugc

import kotlinx.serialization.Serializable

@Serializable
data class UgcView(
    val aid: String = "",
    val title: String = "",
    val views: String = "",
    val progress: Int = 0,
)
