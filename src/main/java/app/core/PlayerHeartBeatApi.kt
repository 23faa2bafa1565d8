package app.core

import com.bilibili.api.base.Empty
import com.bilibili.body.ClickReportParams
import com.bilibili.body.HeartbeatParams
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Playback reports on the API host, sent as form-encoded POSTs. The answers carry no data.
 */
interface PlayerHeartBeatApi {

    @FormUrlEncoded
    @POST("intl/ott/report/heartbeat")
    fun heartbeat(@FieldMap params: HeartbeatParams): Call<Empty>

    @FormUrlEncoded
    @POST("intl/ott/report/click")
    fun clickReport(@FieldMap params: ClickReportParams): Call<Empty>
}
