/*
 * Carries danmaku display settings for a config update; every field is nullable, so an unset value
 * stays null.
 */
package com.bilibili.player.chronos.rpc.remote.model

import androidx.annotation.Keep

@Keep
/**
 * 弹幕配置更新时使用的参数 class。
 */
class DanmakuConfigParam {

    var scale: Float? = null

    var transparency: Float? = null

    var duration: Float? = null

    var screen_occupancy: Float? = null

    var overlap: Boolean? = null

    var mask_enabled: Boolean? = null

    /**
     * Nested subtitle settings, null when none are given; its font size field uses camelCase,
     * unlike the snake_case fields around it.
     */
    var subtitle_config: SubtitleConfig? = null

    /**
     * 字幕配置
     */
    @Keep
    class SubtitleConfig {

        var bottom_margin: Float? = null

        var language: String? = null

        var subtitleFontSize: Int? = null

    }
}
