package app.core

import com.bilibili.model.TVSubtitle
import com.bilibili.model.pgc.BangumiPlayUrl
import com.bilibili.model.pgc.BangumiSeason
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * PGC (season and episode) endpoints on the API host. Retrofit leaves null query values out of
 * the URL.
 */
interface BangumiApi {

    //pgc剧集详情
    @GET("intl/ott/pgc/season")
    suspend fun fetchSeason(
        @Query("season_id") seasonId: String?,
        @Query("fourk") fourk: Boolean
    ): BangumiSeason

    //pgc播放链接
    @GET("intl/ott/pgc/playurl")
    fun fetchPlayUrl(
        @Query("ep_id") epId: String?,
        @Query("qn") qn: Int,
        @Query("fourk") fourk: Boolean,
        @Query("force_host") forceHost: Int,
        @Query("prefer_code_type") preferCodeType: Long,
        @Query("net_type") netType: Long
    ): Call<BangumiPlayUrl>

    //pgc字幕链接
    @GET("intl/ott/pgc/subtitle")
    fun fetchSubtitle(
        @Query("ep_id") epId: String?,
        @Query("subtitle_lang") subtitleLang: String?,
    ): Call<TVSubtitle>
}
