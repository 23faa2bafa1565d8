/*
 * Routes a request using the given ordinal and returns the response.
 */
package app.core

import com.bilibili.lib.blrouter.RouteRequest
import com.bilibili.lib.blrouter.RouteResponse

interface RouteService {
    fun route(request: RouteRequest, ordinaler: NamedOrdinal): RouteResponse
}
