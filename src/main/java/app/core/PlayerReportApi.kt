/*
 * Wraps the heartbeat and click report endpoints of the shared apiService. Each method returns a
 * Retrofit Call that the caller must execute or enqueue.
 */
package app.core

import com.bilibili.api.base.Empty
import com.bilibili.api.base.apiService
import com.bilibili.body.ClickReportParams
import com.bilibili.body.HeartbeatParams
import retrofit2.Call

class PlayerReportApi {

    /** 心跳上报 */
    fun sendHeartbeat(heartbeatParams: HeartbeatParams): Call<Empty> {
        // The body is passed through as given, with no checks here.
        return apiService.playerHeartBeatApi.heartbeat(heartbeatParams)
    }

    /** 点击上报 */
    fun reportClick(clickReportParams: ClickReportParams): Call<Empty> {
        return apiService.playerHeartBeatApi.clickReport(clickReportParams)
    }
}
