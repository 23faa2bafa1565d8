package app.core

import com.bilibili.api.base.apiService
import com.bilibili.model.TVSubtitle
import com.bilibili.model.pgc.BangumiSeason
import retrofit2.Call

/**
 * The PGC client over [BangumiApi]: season details (for the detail page and the player) and an
 * episode's subtitles. Returned calls are not executed yet.
 */
class TvSubtitleRequest {

    suspend fun getSeasonDetail(seasonId: String, fourk: Boolean): BangumiSeason =
        apiService.bangumiApi.fetchSeason(seasonId, fourk)

    suspend fun getBangumiSeason(seasonId: String, fourk: Boolean): BangumiSeason =
        apiService.bangumiApi.fetchSeason(seasonId, fourk)

    fun request(epId: String?, subtitleLang: String?): Call<TVSubtitle> =
        apiService.bangumiApi.fetchSubtitle(epId, subtitleLang)

    /** The same call as [request], typed as its caller reads it (the data may be absent). */
    @Suppress("UNCHECKED_CAST")
    fun fetchTvSubtitle(epId: String?, subtitleLang: String?): Call<TVSubtitle?> =
        request(epId, subtitleLang) as Call<TVSubtitle?>
}
