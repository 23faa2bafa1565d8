/*
 * Gives access to a RouteRequest through one read-only property.
 */
package app.core

import com.bilibili.lib.blrouter.RouteRequest

/**
 * RouteRequest Holder
 */
interface RouteRequestHolder {
    val request: RouteRequest
}
