package app.core

import com.bilibili.lib.blrouter.RequestMode
import com.bilibili.lib.blrouter.RouteRequest
import com.bilibili.lib.blrouter.RouteResponse

/**
 * One route call: a request in a mode, run once by [execute].
 */
interface RouteCall {
    fun getMode(): RequestMode
    fun getRequest(): RouteRequest
    fun execute(): RouteResponse
}
