/*
 * Thin pass-through to apiService.ugcApi: the play URL and subtitle lookups return Retrofit Calls
 * that the caller must execute or enqueue, while fetchView suspends and returns the parsed view or
 * null.
 */
package app.core

import com.bilibili.api.base.apiService
import com.bilibili.model.TVSubtitle
import com.bilibili.model.ugc.UgcPlayUrl
import com.bilibili.model.ugc.UgcView
import retrofit2.Call

class UgcApiClient {

    fun fetchPlayUrl(aid: String?, qn: Int, fourk: Boolean, forceHost: Int, preferCodeType: Long, netType: Long): Call<UgcPlayUrl> {
        return apiService.ugcApi.fetchPlayUrl(aid, qn, fourk, forceHost, preferCodeType, netType)
    }

    fun fetchSubtitle(aid: String?, subtitleLang: String?): Call<TVSubtitle> {
        return apiService.ugcApi.fetchSubtitle(aid, subtitleLang)
    }

    suspend fun fetchView(aid: String?): UgcView? {
        return apiService.ugcApi.fetchUgcView(aid)
    }

}
