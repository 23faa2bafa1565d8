/*
 * Logs the uniform URL of each routed request under its tag, then passes the unchanged request
 * down the chain and returns its response.
 */
package com.priletix.ibstartv.application.router

import app.core.RouteInterceptor
import com.bilibili.lib.blrouter.RouteResponse
import tv.danmaku.android.log.BLog

class LogRequestInterceptor : RouteInterceptor {
    private val tag = "LogRequestInterceptor"
    override fun intercept(chain: RouteInterceptor.Chain): RouteResponse {
        BLog.i(tag) { chain.request.uniformUrl.toString() }
        return chain.dispatch(chain.request)
    }
}
