package com.bilibili.lib.blrouter

/**
 * What a route call is made for: OPEN launches the target, INTENT only builds its intent(s), ROUTE
 * only reports the matched route.
 */
enum class RequestMode {
    OPEN,
    INTENT,
    ROUTE,
}
