package com.bilibili.player.params

/**
 * 横竖屏状态
 */
enum class DisplayOrientation {
    LANDSCAPE, // 横屏
    VERTICAL // 竖屏
}
