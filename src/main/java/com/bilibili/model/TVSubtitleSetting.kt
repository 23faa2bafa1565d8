/*
 * Pairs a list of player setting tabs with a mutable index of the selected one.
 */
package com.bilibili.model

data class TVSubtitleSetting(
    var selectedPos: Int,
    val list: List<PlayerSettingTab>
)
