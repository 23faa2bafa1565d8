/*
 * Distinguishes two screen modes, THUMB and LANDSCAPE_FULLSCREEN, carrying no other data.
 */
package com.bilibili.player.container.config

enum class ScreenModeType {
    THUMB,
    LANDSCAPE_FULLSCREEN
}
