package com.bilibili.lib.blrouter

/**
 * Where a route request came from. Nothing in the app sets it, so every request is UNKNOWN.
 */
enum class From {
    UNKNOWN,
}
