package com.bilibili.player.resolve.interceptor

import app.core.ResolveInterceptor

import com.bilibili.player.resolve.params.ResolveMediaResourceParams
import com.bilibili.player.resource.MediaResource
import org.json.JSONObject

/**
 * Answers from a media resource handed over ahead of time as JSON (the flash resource), when
 * there is one; otherwise passes the request on.
 */
class FlashMediaResourceResolveInterceptor(
    private val params: ResolveMediaResourceParams,
    private val flashJson: String?
) : ResolveInterceptor {
    override fun resolve(chain: ResolveInterceptor.Chain): MediaResource? {
        val json = flashJson
        if (!json.isNullOrEmpty()) {
            val resource = MediaResource()
            resource.fromJson(JSONObject(json))
            resource.fromCached = true
            if (resource.isPlayable) return resource
        }
        return chain.proceed(params, null, chain.context())
    }
}
