/*
 * PlayerSettingTab subtype that groups a named list of SubtitleSize entries.
 */
package com.bilibili.model

data class SubtitleSizes(
    val name: String,
    val subtitleSizes: List<SubtitleSize>,
) : PlayerSettingTab()
