/*
 * Five scope levels, declared from Persistent through App, Player and Video to VideoItem.
 */
package com.bilibili.player.service

/**
 * 作用域
 */
enum class Scope {
    Persistent,
    App,
    Player,
    Video,
    VideoItem
}
