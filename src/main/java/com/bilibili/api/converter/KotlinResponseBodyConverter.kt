/*
 * Retrofit converter that parses a response body as an ApiResponse envelope around the given type.
 * It throws BiliException when the envelope's code is nonzero, and otherwise returns the
 * envelope's data, which may be null.
 */
package com.bilibili.api.converter

import com.bilibili.api.base.ApiResponse
import com.bilibili.error.BiliException
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import okhttp3.ResponseBody
import retrofit2.Converter

class KotlinResponseBodyConverter<T : Any>(val serializer: KSerializer<T>) :
    Converter<ResponseBody, T?> {
    /**
     * Unknown JSON keys are skipped, and nullable properties missing from the JSON decode as null.
     */
    @OptIn(ExperimentalSerializationApi::class)
    val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
    }

    override fun convert(value: ResponseBody): T? {
        val response =
            json.decodeFromString(ApiResponse.serializer(serializer), value.string())
        // Any nonzero code is treated as a failure, carrying the envelope's code and message.
        if (response.code != 0) {
            throw BiliException(response.code, response.message)
        }
        return response.data
    }
}
