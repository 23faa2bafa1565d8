package com.bilibili.player.chronos.http

import java.util.concurrent.atomic.AtomicLong

/**
 * A URL request that a running package asks the app to make: its method and url, headers, query
 * or form parameters, the format its body is handed back in ("raw" text, "base64", or "file": saved
 * under [destPath], the package's sandbox) and an id that names a saved file.
 */
class ChronosRequest {
    val requestId: Long = NEXT_ID.incrementAndGet()
    var method: String = "GET"
        private set
    var url: String = ""
        private set
    var headers: Map<String, String>? = null
        private set
    var params: Map<String, String>? = null
        private set
    var destPath: String? = null
        private set
    var format: String = "raw"
        private set

    fun setHeaders(headers: Map<String, String>?) = apply { this.headers = headers }

    fun setParams(params: Map<String, String>?) = apply { this.params = params }

    fun setDestPath(destPath: String?) = apply { this.destPath = destPath }

    fun setFormat(format: String) = apply { this.format = format }

    /** A GET of [url] with the parameters in its query. */
    fun getWithParams(url: String) = apply {
        this.method = "GET"
        this.url = url
    }

    /** A POST of [url] with the headers and the parameters as its form body. */
    fun getWithHeaders(url: String) = apply {
        this.method = "POST"
        this.url = url
    }

    override fun toString(): String = "ChronosRequest($requestId $method $url format=$format)"

    companion object {
        private val NEXT_ID = AtomicLong()
    }
}
