/*
 * Retrofit API for play history. addHistory posts progress as form fields and returns a Call that
 * the caller must execute. The two fetch methods are suspending GETs, one for the history tabs and
 * one for a history page selected by cursor and page size. Retrofit omits null query values from
 * the URL.
 */
package app.core

import com.bilibili.api.base.Empty
import com.bilibili.body.HistoryProgressParams
import com.bilibili.model.HistoryTab
import com.bilibili.model.PlayHistory
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface HistoryService {
    /**
     * The params are sent as form fields in a form-encoded POST body. The answer carries no data.
     */
    @FormUrlEncoded
    @POST("intl/ott/history/add")
    fun addHistory(@FieldMap params: HistoryProgressParams): Call<Empty>

    @GET("intl/ott/history/tab")
    suspend fun fetchHistoryTab(): HistoryTab?

    @GET("intl/ott/history/get")
    suspend fun fetchHistory(
        @Query("history_type") type: String?, @Query(
            "sub_type"
        ) subType: String?, @Query("cursor") cursor: Long?, @Query("ps") pageSize: String?
    ): PlayHistory?
}
