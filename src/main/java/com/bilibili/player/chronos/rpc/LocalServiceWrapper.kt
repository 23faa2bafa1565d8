package com.bilibili.player.chronos.rpc

import app.core.LocalRpcInvoker
import com.bilibili.cron.ChronosView
import org.json.JSONObject
import tv.danmaku.android.log.BLog

/**
 * The app's side of calls that the script engine makes: once attached to a [ChronosView] it takes
 * each message the engine sends, reads the method name and its JSON arguments (an RpcMessage:
 * {"method", "args"}) with the attachments, dispatches it through the registry of local methods,
 * and answers the engine with the serialized RpcResult and the result's attachments.
 */
class LocalServiceWrapper(private val processor: DefaultDataSegmentProcessor) {
    private val invoker = LocalRpcInvoker(processor.serializer)
    private var view: ChronosView? = null

    fun attachView(view: ChronosView) {
        this.view = view
        view.registerOnMessageReceiveListener { message, completeListener ->
            val (json, extras) = processor.decode(message)
            var method = ""
            var args: String? = null
            try {
                val call = JSONObject(json ?: "")
                method = call.optString("method")
                args = call.opt("args")?.toString()
            } catch (e: Exception) {
                BLog.w(TAG, "unreadable call: $json")
            }
            invoker.invokeLocalMethod(method, processor.registry.getResource(method), args, extras) { resultJson, resultExtras ->
                completeListener.onComplete(processor.encode(resultJson, resultExtras))
            }
        }
    }

    fun detachView() {
        view?.takeIf { it.isValid }?.registerOnMessageReceiveListener(null)
        view = null
    }

    companion object {
        private const val TAG = "LocalServiceWrapper"
    }
}
