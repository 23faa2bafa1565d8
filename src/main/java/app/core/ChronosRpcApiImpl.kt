package app.core

import com.bilibili.player.chronos.rpc.remote.model.CurrentWorkParam
import com.bilibili.player.chronos.rpc.remote.model.DanmakuConfigParam
import com.bilibili.player.chronos.rpc.remote.model.DmViewParam
import com.bilibili.player.chronos.rpc.remote.model.PlaybackStateParam
import com.bilibili.player.chronos.rpc.remote.model.ScreenStateParam
import com.bilibili.player.chronos.rpc.remote.model.ViewProgressParam
import com.bilibili.player.chronos.rpc_api.RpcMessage

/**
 * The calls the app makes on the running package: each is an RpcMessage naming the method (the
 * parameter model's name) with the model as its arguments, answered with a String.
 */
class ChronosRpcApiImpl : ChronosRpcApi {
    override fun sendCurrentWork(param: CurrentWorkParam) = call("CurrentWork", param)
    override fun sendDanmakuConfig(param: DanmakuConfigParam) = call("DanmakuConfig", param)
    override fun sendDmView(param: DmViewParam) = call("DmView", param)
    override fun sendPlaybackState(param: PlaybackStateParam) = call("PlaybackState", param)
    override fun sendScreenState(param: ScreenStateParam) = call("ScreenState", param)
    override fun sendViewProgress(param: ViewProgressParam) = call("ViewProgress", param)

    private fun call(method: String, param: Any): RpcCallHolder<String> =
        RpcCallHolder(RpcMessage(method, param), String::class.java)
}
