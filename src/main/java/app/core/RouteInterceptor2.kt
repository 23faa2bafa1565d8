/*
 * Lets a caller replace a route request, given the module name, an extra value and the matched
 * route. DEFAULT is NoOp, which returns null for every request.
 */
package app.core

import com.bilibili.lib.blrouter.RouteRequest

fun interface RouteInterceptor2 {

    companion object {
        @JvmField
        val DEFAULT: RouteInterceptor2 = NoOp
    }

    /**
     * 拦截特定router请求的接口，返回替换后的请求
     *
     * @param request router请求
     */
    fun intercept(moduleName: String, ext: Any, route: Route, request: RouteRequest): RouteRequest?

    object NoOp : RouteInterceptor2 {

        override fun intercept(
            moduleName: String,
            ext: Any,
            route: Route,
            request: RouteRequest
        ): RouteRequest? {
            return null
        }
    }
}
