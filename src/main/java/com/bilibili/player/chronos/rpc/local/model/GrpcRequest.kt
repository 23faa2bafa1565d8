/*
 * Param names a gRPC method by string, and Result returns only an integer code, zero by default.
 */
package com.bilibili.player.chronos.rpc.local.model

import androidx.annotation.Keep

@Keep
class GrpcRequest {
    @Keep
    class Param {
        var method_name: String? = null
    }

    @Keep
    class Result {
        var code: Int = 0
    }
}
