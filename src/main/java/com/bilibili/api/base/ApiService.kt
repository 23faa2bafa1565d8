package com.bilibili.api.base

import app.core.dv1
import app.core.BangumiApi
import app.core.CommonParamsInterceptor
import app.core.FeedbackApi
import app.core.HistoryService
import app.core.HomeApi
import app.core.HttpClientFactory
import app.core.KotlinRetrofitConverterFactory
import app.core.LoginService
import app.core.OgvGenreApi
import app.core.PlayerHeartBeatApi
import app.core.SearchApi
import app.core.UgcService
import app.core.UserApi

class ApiService {
    companion object {
        const val BASE_URL = "https://api.videohub.example"
        private const val BASE_URL_PRE = "http://pre-api.videohub.example"
        private const val BASE_URL_UAT = "http://uat-api.videohub.example"

        const val PASSPORT_URL = "https://passport.videohub.example"
        private const val PASSPORT_URL_PRE = "http://pre-passport.videohub.example"
        private const val PASSPORT_URL_UAT = "http://uat-passport.videohub.example"
    }

    /**
     * One client, carrying the common-params interceptor, is shared by both hosts.
     */
    private val client =
        HttpClientFactory.get().newBuilder()
            .addInterceptor(CommonParamsInterceptor())
            .build()

    /**
     * The host is read once, when this object is built. Later changes to HostHelper.curHost do not
     * affect this instance.
     */
    private val retrofit = dv1.b_2()
        .d(getBaseUrl())
        .g(client)
        .b(KotlinRetrofitConverterFactory())
        .e()

    private val passportRetrofit = dv1.b_2()
        .d(getPassportUrl())
        .g(client)
        .b(KotlinRetrofitConverterFactory())
        .e()

    /**
     * 1 selects pre and 2 selects UAT. Any other value uses production.
     */
    private fun getBaseUrl() = when (HostHelper.curHost) {
        1 -> BASE_URL_PRE
        2 -> BASE_URL_UAT
        else -> BASE_URL
    }

    private fun getPassportUrl() = when (HostHelper.curHost) {
        1 -> PASSPORT_URL_PRE
        2 -> PASSPORT_URL_UAT
        else -> PASSPORT_URL
    }

    /**
     * Each service is created on first access.
     */
    val bangumiApi: BangumiApi by lazy { retrofit.b(BangumiApi::class.java) }
    val ugcApi: UgcService by lazy { retrofit.b(UgcService::class.java) }
    val homeApi: HomeApi by lazy { retrofit.b(HomeApi::class.java) }
    val categoryApi: OgvGenreApi by lazy { retrofit.b(OgvGenreApi::class.java) }
    val playerHeartBeatApi: PlayerHeartBeatApi by lazy { retrofit.b(PlayerHeartBeatApi::class.java) }
    val historyApi: HistoryService by lazy { retrofit.b(HistoryService::class.java) }
    val searchApi: SearchApi by lazy { retrofit.b(SearchApi::class.java) }
    val loginApi: UserApi by lazy { retrofit.b(UserApi::class.java) }
    /**
     * Only the login service uses the passport host.
     */
    val passportApi: LoginService by lazy { passportRetrofit.b(LoginService::class.java) }
    val feedbackApi: FeedbackApi by lazy { retrofit.b(FeedbackApi::class.java) }
}
