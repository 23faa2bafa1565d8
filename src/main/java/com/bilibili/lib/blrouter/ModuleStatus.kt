package com.bilibili.lib.blrouter

/**
 * Life stages of a router module, in the order they are reached (callers compare them with `<`).
 */
enum class ModuleStatus {
    INITIALIZED,
    RESOLVED,
}
