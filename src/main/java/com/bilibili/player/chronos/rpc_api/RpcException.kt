/*
 * Describes an RPC error with an optional code and a required description; it does not extend
 * Throwable, so RpcResult carries it in its exception field.
 */
package com.bilibili.player.chronos.rpc_api

import androidx.annotation.Keep

@Keep
/**
 * Rpc 出现异常时业务方收到的错误
 */
class RpcException(val code: Int? = null,
                   val description: String) {

    /**
     * Known codes are negative and grouped by thousands: the -6000s cover message parsing, -7000
     * native runtime and -8000 response handling.
     */
    companion object {
        /**
         * 包消息解析异常
         */
        const val PACKAGE_MSG_FORMAT_ERROR = -6000

        /**
         * 调用未支持的方法。
         */
        const val PACKAGE_MSG_NOT_SUPPORT_METHOD = -6001

        /**
         * 运行时发生未知Native错误。
         */
        const val NATIVE_RUNTIME_ERROR = -7000

        /**
         * 回调的 Response 结果处理异常
         */
        const val RESPONSE_PROCESS_RESULT_ERROR = -8000
    }
}
