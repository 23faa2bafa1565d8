package com.bilibili.lib.blrouter

/**
 * How a router module is started. The app's one module (the router's own launchers) is set up
 * when the router starts.
 */
enum class BootStrapMode {
    ON_INIT,
}
