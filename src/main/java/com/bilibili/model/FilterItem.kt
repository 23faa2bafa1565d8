/*
 * Serializable mutable holder for a filter option's name, value and optional param, plus its row
 * focus state.
 */
package com.bilibili.model

import kotlinx.serialization.Serializable

@Serializable
data class FilterItem (
    var name: String?,
    var value: String?,
    var currentRowIndex: Int = -1, // 当前行索引
    var currentRowHasFocus: Boolean = false,
    var param: String? = null,
)
