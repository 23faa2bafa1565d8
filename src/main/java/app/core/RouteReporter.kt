package app.core

import com.bilibili.lib.blrouter.RequestMode
import com.bilibili.lib.blrouter.RouteRequest
import com.bilibili.lib.blrouter.RouteResponse
import tv.danmaku.android.log.BLog

/**
 * Reports successful non-OPEN route calls (RouteReportInterceptor) to the log.
 */
object RouteReporter {
    fun report(mode: RequestMode, request: RouteRequest, response: RouteResponse) {
        BLog.i("RouteReporter", "$mode ${request.targetUri} -> ${response.code}")
    }
}
