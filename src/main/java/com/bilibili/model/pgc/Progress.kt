/*
 * Serializable last episode id and last time, with defaults filling fields absent when decoding.
 */
package com.bilibili.model.pgc

import kotlinx.serialization.Serializable

@Serializable
data class Progress(
    val last_ep_id: String? = "",
    val last_time: Int = 0
)
