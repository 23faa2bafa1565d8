/*
 * Linked-list node: a RouteResponse plus the next node, null at the end.
 */
package app.core

import com.bilibili.lib.blrouter.RouteResponse

internal interface RouteResultLink {
    val value: RouteResponse
    val next: RouteResultLink?
}
