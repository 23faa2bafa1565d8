package app.core

import com.bilibili.lib.blrouter.RouteResponse

object RouteReportInterceptor : RouteInterceptor {

    override fun intercept(chain: RouteInterceptor.Chain): RouteResponse {
        val routeResponseDispatch = chain.dispatch(chain.request)
        // Reports only when the response isOk. The response is returned unchanged either way.
        if (routeResponseDispatch.isOk) {
            RouteReporter.report(chain.mode, routeResponseDispatch.request, routeResponseDispatch)
        }
        return routeResponseDispatch
    }
}
