/*
 * Builds two Retrofit clients over one shared HTTP client, one for the general API host and one
 * for the passport host, and exposes each service interface as a lazily created proxy. Hosts are
 * picked once, when the instance is constructed, so changing the tv.api.host property or the
 * HostHelper value afterwards does not affect an existing instance. Enqueued-call callbacks of
 * both clients run through the mainThread executor.
 */
package com.bilibili.api.base

import app.core.BangumiApi
import app.core.CommonParamsInterceptor
import app.core.FeedbackApi
import app.core.HandlerThreads
import app.core.HistoryService
import app.core.HomeApi
import app.core.HttpClientFactory
import app.core.KotlinRetrofitConverterFactory
import app.core.LoginService
import app.core.NeuronApi
import app.core.OgvGenreApi
import app.core.PlayerHeartBeatApi
import app.core.SearchApi
import app.core.UgcService
import app.core.UserApi
import retrofit2.Retrofit
import java.util.concurrent.Executor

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
     * Shared by both Retrofit instances, so every request from every service passes through
     * CommonParamsInterceptor.
     */
    private val client =
        HttpClientFactory.get().newBuilder()
            .addInterceptor(CommonParamsInterceptor())
            .build()

    /**
     * Callbacks of enqueued calls run on the main thread. Retrofit arranges that by itself on a
     * device (it knows one by java.vm.name "Dalvik"); said here so a JVM host (Robolectric) runs them
     * there too. Suspend calls are not affected.
     */
    private val mainThread = Executor { HandlerThreads.getHandler(0).post(it) }

    /**
     * Must stay below client and mainThread: Kotlin runs property initializers in declaration
     * order, so moving it up would hand the builder uninitialized nulls.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(getBaseUrl())
        .client(client)
        .callbackExecutor(mainThread)
        .addConverterFactory(KotlinRetrofitConverterFactory())
        .build()

    /**
     * Used only by passportApi; it differs from retrofit in its base URL alone.
     */
    private val passportRetrofit = Retrofit.Builder()
        .baseUrl(getPassportUrl())
        .client(client)
        .callbackExecutor(mainThread)
        .addConverterFactory(KotlinRetrofitConverterFactory())
        .build()

    /**
     * 1 selects pre and 2 selects UAT. Any other value uses production. The system property
     * tv.api.host (e.g. "http://127.0.0.1:8731/"), when set, replaces both hosts.
     */
    private fun getBaseUrl() = System.getProperty("tv.api.host") ?: when (HostHelper.getCurHost()) {
        1 -> BASE_URL_PRE
        2 -> BASE_URL_UAT
        else -> BASE_URL
    }

    /**
     * Mirrors getBaseUrl's selection; when tv.api.host is set, both Retrofit instances target that
     * one host.
     */
    private fun getPassportUrl() = System.getProperty("tv.api.host") ?: when (HostHelper.getCurHost()) {
        1 -> PASSPORT_URL_PRE
        2 -> PASSPORT_URL_UAT
        else -> PASSPORT_URL
    }

    /**
     * Each proxy is created on first read; lazy synchronizes that by default, so concurrent first
     * reads get the same instance.
     */
    val bangumiApi: BangumiApi by lazy { retrofit.create(BangumiApi::class.java) }
    val ugcApi: UgcService by lazy { retrofit.create(UgcService::class.java) }
    val homeApi: HomeApi by lazy { retrofit.create(HomeApi::class.java) }
    val categoryApi: OgvGenreApi by lazy { retrofit.create(OgvGenreApi::class.java) }
    val playerHeartBeatApi: PlayerHeartBeatApi by lazy { retrofit.create(PlayerHeartBeatApi::class.java) }
    val historyApi: HistoryService by lazy { retrofit.create(HistoryService::class.java) }
    val searchApi: SearchApi by lazy { retrofit.create(SearchApi::class.java) }
    val loginApi: UserApi by lazy { retrofit.create(UserApi::class.java) }
    val passportApi: LoginService by lazy { passportRetrofit.create(LoginService::class.java) }
    val feedbackApi: FeedbackApi by lazy { retrofit.create(FeedbackApi::class.java) }
    val neuronApi: NeuronApi by lazy { retrofit.create(NeuronApi::class.java) }
}
