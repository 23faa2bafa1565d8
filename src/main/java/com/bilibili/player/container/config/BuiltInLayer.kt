/*
 * Enumerates built-in player view layers, each with an integer index 0 to 4.
 */
package com.bilibili.player.container.config

/**
 * 内置播放器视图层级
 */
enum class BuiltInLayer(val index: Int) {
    LayerRender(0),
    LayerSubtitle(1),
    LayerControl(2),
    LayerFunction(3),
    LayerToast(4)
}
