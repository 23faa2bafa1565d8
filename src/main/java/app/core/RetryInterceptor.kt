/*
 * OkHttp interceptor that retries requests whose encoded path contains one of three fragments, up
 * to maxRetryNum attempts. All other requests pass straight through. Each unsuccessful response or
 * exception counts as one attempt and is logged.
 */
package app.core

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

import tv.danmaku.android.log.BLog

class RetryInterceptor(private val maxRetryNum: Int) : Interceptor {
    companion object {
        private val TAG = RetryInterceptor::class.java.simpleName
        private val retriedPaths = hashSetOf(
            "view/app/episode",
            "ogv/subtitle/",
            "room/subtitles"
        )
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        val completePath = originRequest.url.encodedPath
        if (!matchesRetriedPath(completePath)) {
            return chain.proceed(originRequest)
        }
        var response: Response? = null
        var tryTimes = 0
        // The last unsuccessful response is kept and returned after the final attempt. Only an
        // exception on the last attempt leaves it null and raises IOException. With maxRetryNum 0
        // the loop never runs, so IOException follows.
        while (tryTimes < maxRetryNum) {
            try {
                // Closes the previous unsuccessful response before asking again, so its body is
                // released.
                response?.close()
                response = chain.proceed(originRequest)
                if (!response.isSuccessful) {
                    tryTimes++
                    BLog.w(TAG, "path:$completePath;code: ${response.code};retry $tryTimes time")
                    continue
                }
                break
            } catch (e: Exception) {
                tryTimes++
                BLog.w(TAG, "path:$completePath;exception: ${e.message};retry $tryTimes time")
                response = null
            }
        }
        if (response == null) {
            throw IOException("$TAG retry $tryTimes time, response is null")
        }
        return response
    }

    private fun matchesRetriedPath(completePath: String): Boolean {
        return retriedPaths.any { t ->
            completePath.contains(t)
        }
    }
}
