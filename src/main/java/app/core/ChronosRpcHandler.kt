/*
 * Contract for answering RPC requests, with one method per request kind. Each method receives the
 * request model together with the RpcCallback that belongs to that request. Most methods take the
 * model's nested Param type, while ShowToast, EventReport, RouteUrl, NativeLog, StaffFollowState,
 * ReportDanmakuParam and SubtitleList are passed as the model itself. The parameter is nullable
 * for five methods, and implementations of those must accept a request with no parameter object.
 */
package app.core

import com.bilibili.player.chronos.rpc.local.model.Configurations
import com.bilibili.player.chronos.rpc.local.model.CurrentWork
import com.bilibili.player.chronos.rpc.local.model.CurrentWorkInfo
import com.bilibili.player.chronos.rpc.local.model.DanmakuSwitch
import com.bilibili.player.chronos.rpc.local.model.EventReport
import com.bilibili.player.chronos.rpc.local.model.NativeLog
import com.bilibili.player.chronos.rpc.local.model.PlaybackStatus
import com.bilibili.player.chronos.rpc.local.model.RelationShipChain
import com.bilibili.player.chronos.rpc.local.model.ReportDanmakuParam
import com.bilibili.player.chronos.rpc.local.model.RouteUrl
import com.bilibili.player.chronos.rpc.local.model.ScreenState
import com.bilibili.player.chronos.rpc.local.model.ShowToast
import com.bilibili.player.chronos.rpc.local.model.StaffFollowState
import com.bilibili.player.chronos.rpc.local.model.SubtitleList
import com.bilibili.player.chronos.rpc.local.model.UiMode
import com.bilibili.player.chronos.rpc.local.model.UnzipFile
import com.bilibili.player.chronos.rpc.local.model.UrlRequest
import com.bilibili.player.chronos.rpc.local.model.UserInfo
import com.bilibili.player.chronos.rpc.local.model.VideoSize

interface ChronosRpcHandler {
    fun handleConfigurations(params: Configurations.Param, callback: RpcCallback)
    /**
     * The UserInfo parameter may be null, so implementations must handle a request without one.
     */
    fun handleUserInfo(params: UserInfo.Param?, callback: RpcCallback)
    fun handleShowToast(params: ShowToast, callback: RpcCallback)
    /**
     * The EventReport may be null, so implementations must tolerate a missing report.
     */
    fun handleEventReport(params: EventReport?, callback: RpcCallback)
    fun handleUrlRequest(params: UrlRequest.Param, callback: RpcCallback)
    fun handlePlaybackStatus(params: PlaybackStatus.Param, callback: RpcCallback)
    fun handleCurrentWork(params: CurrentWork.Param, callback: RpcCallback)
    fun handleDanmakuSwitch(params: DanmakuSwitch.Param, callback: RpcCallback)
    fun handleRouteUrl(params: RouteUrl, callback: RpcCallback)
    fun handleCurrentWorkInfo(params: CurrentWorkInfo.Param, callback: RpcCallback)
    /**
     * The NativeLog may be null, so implementations must handle a request without a log entry.
     */
    fun handleNativeLog(params: NativeLog?, callback: RpcCallback)
    fun handleUiMode(params: UiMode.Param, callback: RpcCallback)
    fun handleScreenState(params: ScreenState.Param, callback: RpcCallback)
    fun handleStaffFollowState(params: StaffFollowState, callback: RpcCallback)
    fun handleReportDanmaku(params: ReportDanmakuParam, callback: RpcCallback)
    fun handleRelationShipChain(params: RelationShipChain.Param, callback: RpcCallback)
    /**
     * The VideoSize parameter may be null, unlike the other Param arguments here.
     */
    fun handleVideoSize(videoSize: VideoSize.Param?, callback: RpcCallback)
    /**
     * The SubtitleList may be null, so implementations must handle a request without a list.
     */
    fun handleSubtitleList(subtitleList: SubtitleList?, callback: RpcCallback)
    fun handleUnzipFile(param: UnzipFile.Param, rpcCallback: RpcCallback)
}
