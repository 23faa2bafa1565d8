/*
 * Dispatches the request first, then logs the response with the selected route's class, runtime
 * and path variables. It logs at debug level normally, and at error level with the response object
 * as a throwable when the code is ERROR.
 */
package com.priletix.ibstartv.application.router

import app.core.Route
import app.core.RouteInterceptor
import com.bilibili.lib.blrouter.RouteResponse
import tv.danmaku.android.log.BLog

class LogRouteInterceptor : RouteInterceptor {
    private val tag = "LogRouteInterceptor"
    override fun intercept(chain: RouteInterceptor.Chain): RouteResponse {
        val result = chain.dispatch(chain.request)
        // The message is built lazily, so the route target is dereferenced only when the logger
        // evaluates it.
        val msg: () -> String = {
            val routeTarget: Route = chain.routeTarget!!
            "${result}\n Route: ${routeTarget.clazz} Selected Runtime: ${routeTarget.runtime}\n PathVariable: ${routeTarget.pathVariable}"
        }
        if (result.code != RouteResponse.Code.ERROR) {
            BLog.d(tag, msg)
        } else {
            BLog.e(tag, result.obj as? Throwable, msg)
        }
        return result
    }
}
