package com.bilibili.lib.blrouter

/**
 * How a router module is started. The app's modules name no mode yet, so there are no constants.
 */
enum class BootStrapMode
