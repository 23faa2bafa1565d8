/*
 * A serializable badge with an optional name and title.
 */
package com.bilibili.model

import kotlinx.serialization.Serializable

@Serializable
data class Badge(
    val name: String?, val title: String?
)
