/*
 * Param describes a URL request by method, format, timeout, parameters and headers; Result returns
 * a code, string content and headers.
 */
package com.bilibili.player.chronos.rpc.local.model

import androidx.annotation.Keep

import java.util.HashMap

@Keep
class UrlRequest {
    @Keep
    class Param {
        var format: String? = null
        var url: String? = null
        var method: String? = null
        var timeout: Int? = null
        var parameters: Map<String, String>? = null
        var header: Map<String, String>? = null
    }

    @Keep
    class Result {
        var format: String? = null
        var code: Int = 0
        var content: String? = null
        /**
         * Reply header values are typed Any, unlike the String-valued request header map, so
         * readers must check each value's type.
         */
        var header: HashMap<String, Any>? = null
    }
}
