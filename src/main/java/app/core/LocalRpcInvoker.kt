/*
 * Runs a locally registered RPC target from a JSON argument string and answers through callback
 * with a JSON-encoded RpcResult. Arguments are parsed into the target's targetClass. dispatch then
 * reports through an RpcCallback that serializes either the result or the exception. A missing
 * target gives error code -6001. Null or unparseable arguments give -6000. An exception thrown by
 * dispatch gives -7000. Each of these three cases ends in one shared error reply.
 */
package app.core

import com.bilibili.player.chronos.rpc_api.RpcException
import com.bilibili.player.chronos.rpc_api.RpcResult

class LocalRpcInvoker(private val gson: JsonSerializer) {
    fun invokeLocalMethod(methodName: String, localMethod: RouteTarget?,
                          argsJson: String?, extras: HashMap<String, ByteArray>?,
                          callback: (resultJson: String, extras: HashMap<String, ByteArray>?) -> Unit) {
        var errorCode = -1
        var errorMsg: String? = null
        if (localMethod != null) {
            // A null argsJson and a failed parse both leave args null, which leads to the -6000
            // branch.
            val args = if (argsJson != null) {
                try {
                    gson.fromJson<Any>(argsJson, localMethod.targetClass)
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
            if (args != null) {
                try {
                    localMethod.dispatch(args, extras, object : RpcCallback {
                        // One RpcResult per dispatch, filled by whichever callback method runs.
                        private val result = RpcResult<Any>()

                        override fun onError(rpcException: RpcException?) {
                            if (rpcException != null) {
                                result.exception = rpcException
                            }
                            // The error path sends null extras, while completion forwards the
                            // extras the target returned.
                            callback(gson.toJsonSafe(result), null)
                        }

                        override fun onCompleted(ret: Any?, extras: HashMap<String, ByteArray>?) {
                            if (ret != null) {
                                result.result = ret
                            }
                            callback(gson.toJsonSafe(result), extras)
                        }
                    })
                    // Returning here skips the shared error reply below once dispatch has accepted
                    // the call.
                    return
                } catch (e: Exception) {
                    // Only exceptions thrown synchronously by dispatch reach this branch. Errors
                    // reported later arrive through onError.
                    errorCode = -7000
                    errorMsg = "invokeLocalMethod error: $e ${e.message}"
                }
            } else {
                val className = localMethod.targetClass?.simpleName
                errorMsg = "invokeLocalMethod parse args $argsJson to ${className} error"
                errorCode = -6000
            }
        } else {
            errorCode = -6001
            errorMsg = "invokeLocalMethod error: unsupport method $methodName"
        }
        val errorResult = RpcResult<Any>()
        errorResult.exception = RpcException(errorCode, errorMsg ?: "")
        callback(gson.toJsonSafe(errorResult), null)
    }

    /**
     * If src cannot be serialized, this serializes instead an RpcResult with code -7000 that
     * carries the failure message.
     */
    private fun JsonSerializer.toJsonSafe(src: Any?): String {
        return try {
            toJson(src)
        } catch (e: Exception) {
            val rpcResultError = RpcResult<Any>()
            rpcResultError.exception = (RpcException(-7000, e.message
                    ?: "$src to json failed"))
            toJson(rpcResultError)
        }
    }
}
