/*
 * A serializable tab read from the tab_type and tab_name keys; icon falls back to 0 when it is
 * missing.
 */
package com.bilibili.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Tab(
    @SerialName("tab_type")
    var type: String?,
    @SerialName("tab_name")
    var name: String?,
    val icon: Int = 0
)
