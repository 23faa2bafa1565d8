/*
 * A display item grouping a nullable, mutable list of TabData entries into one module.
 */
package com.bilibili.model

data class TabModuleData(
    var itemData: MutableList<TabData>?,
) : DisplayData()
