/*
 * Receives the result of an RPC call: a value with optional byte-array extras, or an error.
 */
package app.core

import com.bilibili.player.chronos.rpc_api.RpcException

interface RpcCallback {
    /**
     * 调用成功，返回 response。
     */
    fun onCompleted(value: Any?, extras: HashMap<String, ByteArray>? = null)

    /**
     * 调用失败
     */
    fun onError(error: RpcException?)
}
