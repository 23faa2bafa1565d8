package app.core

import com.bilibili.player.chronos.http.ChronosRequest
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.Converter

/**
 * Makes the URL requests of a running package with the app's HTTP client and hands back the
 * response with its body in the asked format (raw text, base64, or saved to a file). A failure,
 * including a body that can't be converted, goes to the error callback as an IOException whose
 * cause tells why.
 */
class ChronosClient {

    fun enqueue(
        request: ChronosRequest,
        onResponse: (retrofit2.Response<String>) -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        val call = try {
            HttpClientFactory.get().newCall(build(request))
        } catch (e: IllegalArgumentException) {
            onFailure(IOException("bad request $request", e))
            return
        }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                onFailure(e)
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.body
                if (!response.isSuccessful || body == null) {
                    onResponse(retrofit2.Response.error(body ?: ResponseBody.create(null, ""), response))
                    return
                }
                CURRENT_CALL.set(call)
                val content = try {
                    converterOf(request).convert(body)
                } catch (e: Exception) {
                    onFailure(IOException("convert response of $request failed", e))
                    return
                } finally {
                    CURRENT_CALL.remove()
                    body.close()
                }
                onResponse(retrofit2.Response.success(content, response))
            }
        })
    }

    private fun build(request: ChronosRequest): Request {
        val builder = Request.Builder()
        request.headers?.forEach { (name, value) -> builder.addHeader(name, value) }
        val params = request.params.orEmpty()
        if (request.method == "POST") {
            val form = FormBody.Builder()
            params.forEach { (name, value) -> form.add(name, value) }
            builder.url(request.url).post(form.build())
        } else {
            val url = request.url.toHttpUrl().newBuilder()
            params.forEach { (name, value) -> url.addQueryParameter(name, value) }
            builder.url(url.build())
        }
        return builder.build()
    }

    private fun converterOf(request: ChronosRequest): Converter<ResponseBody, String> =
        when (request.format) {
            "base64" -> Base64Converter()
            "file" -> FileResponseConverter(request)
            else -> Converter { it.string() }
        }

    companion object {
        /** The call whose body is being converted on this thread. */
        private val CURRENT_CALL = ThreadLocal<Call>()

        /** Whether the call whose body this thread converts has been cancelled. */
        @JvmStatic
        fun isCancelled(): Boolean = CURRENT_CALL.get()?.isCanceled() ?: false
    }
}
