/*
 * Retrofit endpoints for video details, play URLs and subtitles, each keyed by the aid query. The
 * details call suspends and returns the body directly. The others return a Call that the caller
 * must execute or enqueue.
 */
package app.core

import com.bilibili.model.TVSubtitle
import com.bilibili.model.ugc.UgcPlayUrl
import com.bilibili.model.ugc.UgcView
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface UgcService {

    //ugc详情信息
    @GET("intl/ott/ugc/view")
    suspend fun fetchUgcView(@Query("aid") aid: String?): UgcView?

    //ugc播放链接
    @GET("intl/ott/ugc/playurl")
    fun fetchPlayUrl(
        @Query("aid") epId: String?,
        @Query("qn") qn: Int,
        @Query("fourk") fourk: Boolean,
        @Query("force_host") forceHost: Int,
        @Query("prefer_code_type") preferCodeType: Long,
        @Query("net_type") netType: Long
    ): Call<UgcPlayUrl>

    //ugc字幕链接
    @GET("intl/ott/ugc/subtitle")
    fun fetchSubtitle(
        @Query("aid") aid: String?,
        @Query("subtitle_lang") subtitleLang: String?,
    ): Call<TVSubtitle>

}
