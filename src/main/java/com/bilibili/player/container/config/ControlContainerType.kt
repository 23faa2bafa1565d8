/*
 * Lists three control container types: INITIAL, NONE and LANDSCAPE_FULLSCREEN.
 */
package com.bilibili.player.container.config

/**
 * 控制层容器类型
 */
enum class ControlContainerType {

    INITIAL,

    NONE,

    LANDSCAPE_FULLSCREEN
}
