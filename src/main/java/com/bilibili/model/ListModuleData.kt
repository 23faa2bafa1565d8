/*
 * Data model holding an optional list of ModuleData entries for display.
 */
package com.bilibili.model

data class ListModuleData(
    var itemData: List<ModuleData>?
) : DisplayModel()
