/*
 * Lists the three modes in which a video can start playing.
 */
package com.bilibili.player.config

/**
 * 视频开始播放的模式
 */
enum class StartMode {
    /**
     * 普通模式
     */
    Normal,
    /**
     * 直接启动
     */
    Immediately,

    Lazy
}
