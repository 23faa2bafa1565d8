/*
 * Wraps a Play with mutable selection and focus indexes, both defaulting to -1.
 */
package com.bilibili.model

data class ModuleData(
    val listData: Play?,
    var selectPosition: Int = -1,
    var focusPosition: Int = -1
) : DisplayModel()
