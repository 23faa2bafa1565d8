package app.core

import com.bilibili.api.base.ApiResponse
import com.bilibili.api.base.getApiService
import com.bilibili.body.ClickReportParams
import com.bilibili.body.HeartbeatParams

/**
 * Both reports use playerHeartBeatApi and return its call object unchanged.
 */
class PlayerReportApi {

    /** 心跳上报 */
    fun sendHeartbeat(heartbeatParams: HeartbeatParams): ApiCall<ApiResponse<String>> {
        return getApiService().playerHeartBeatApi.heartbeat(heartbeatParams)
    }

    /** 点击上报 */
    fun reportClick(clickReportParams: ClickReportParams): ApiCall<ApiResponse<String>> {
        return getApiService().playerHeartBeatApi.clickReport(clickReportParams)
    }
}
