/*
 * Declares one RPC call per player state message, such as current work, danmaku config, danmaku
 * view, playback state, screen state and view progress.
 */
package app.core

import com.bilibili.player.chronos.rpc.remote.model.CurrentWorkParam
import com.bilibili.player.chronos.rpc.remote.model.DanmakuConfigParam
import com.bilibili.player.chronos.rpc.remote.model.DmViewParam
import com.bilibili.player.chronos.rpc.remote.model.PlaybackStateParam
import com.bilibili.player.chronos.rpc.remote.model.ScreenStateParam
import com.bilibili.player.chronos.rpc.remote.model.ViewProgressParam

/**
 * Each method takes its param model and returns an RpcCallHolder<String> instead of a finished
 * result.
 */
public interface ChronosRpcApi {
    public abstract fun sendCurrentWork(param: CurrentWorkParam): RpcCallHolder<String>
    public abstract fun sendDanmakuConfig(param: DanmakuConfigParam): RpcCallHolder<String>
    public abstract fun sendDmView(param: DmViewParam): RpcCallHolder<String>
    public abstract fun sendPlaybackState(param: PlaybackStateParam): RpcCallHolder<String>
    public abstract fun sendScreenState(param: ScreenStateParam): RpcCallHolder<String>
    public abstract fun sendViewProgress(param: ViewProgressParam): RpcCallHolder<String>
}
