/*
 * Serializable sealed base for settings tabs, holding a selected position that defaults to 0.
 */
package com.bilibili.model

import kotlinx.serialization.Serializable

@Serializable
sealed class PlayerSettingTab(var selectedPos: Int? = 0) {

}
