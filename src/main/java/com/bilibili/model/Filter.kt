/*
 * Serializable filter state whose selectedPosition and oldSelectedPosition fall back to 0 when
 * omitted from decoded input.
 */
package com.bilibili.model

import kotlinx.serialization.Serializable

@Serializable
data class Filter(
    var selectedPosition: Int = 0,
    var oldSelectedPosition: Int = 0,
    var field: String?,
    var items: List<FilterItem>?
)
