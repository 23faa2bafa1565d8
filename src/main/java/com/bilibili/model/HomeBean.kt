/*
 * Serializable wrapper holding a nullable list of VideoSet entries named modules.
 */
package com.bilibili.model

import kotlinx.serialization.Serializable

@Serializable
data class HomeBean(
    val modules: List<VideoSet>?
)
