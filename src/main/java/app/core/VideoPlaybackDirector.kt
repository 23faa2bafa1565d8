/*
 * Contract for a playlist playback director registered as a player capability. Callers set a
 * source, data and storage providers and listeners, then start playback and move between items by
 * index. It reports progress through ItemListener and through PlaybackListener, whose methods all
 * default to no-ops. PlaybackListener also reduces a list of failed resolve tasks to a single
 * error report.
 */
package app.core

import com.bilibili.player.event.PlayerEventBus
import com.bilibili.player.resolve.AbsMediaResourceResolveTask
import com.bilibili.player.resource.MediaResource
import com.bilibili.player.service.IVideoQualityProvider

interface VideoPlaybackDirector : CapabilityProvider {

    // region 播放列表管理

    fun getSource(): VideoSource?
    fun addListener(listener: PlaybackListener)
    fun removeListener(listener: PlaybackListener)

    /** 设置视频源 */
    fun setSource(source: VideoSource)

    /** 按 [type] 注册处理器 */
    fun addHandler(type: Int, handler: TypeHandler)

    fun setResolveProvider(provider: ItemCounter?)
    fun setDataProvider(provider: MediaResourceResolverProvider)
    fun getDataProvider(): MediaResourceResolverProvider
    fun setStorage(storage: PlayableFactory<*>)

    fun start(startPlayer: Boolean)

    fun hasNext(): Boolean

    /**
     * itemIndex defaults to 0 when only the list index is given.
     */
    fun play(index: Int, itemIndex: Int = 0)

    fun setAutoPlayEnabled(enable: Boolean)

    // endregion

    // region 事件

    fun setEventBus(eventBus: PlayerEventBus)
    fun getEventBus(): PlayerEventBus?

    // endregion

    // region 状态管理

    fun getIndex(): Int

    /**
     * Deprecated in favour of getCurrentPlayableParamsV2, which has the same signature.
     */
    @Deprecated(message = "use getCurrentPlayableParamsV2")
    fun getPlayableParams(): Video.PlayableParams?
    fun getCurrentPlayableParamsV2(): Video.PlayableParams?

    fun getVideo(): Video?

    fun size(): Int

    fun setLoop(loop: Boolean)

    fun setQualityProvider(provider: IVideoQualityProvider?)
    fun setQuality(quality: Int, byUser: Boolean)

    // endregion

    interface ItemListener {
        fun onItemSelected(item: PlaylistItem, video: Video)
        fun onItemReplaced(old: PlaylistItem, newItem: PlaylistItem, video: Video)
        fun onItemReady(item: PlaylistItem, video: Video)
        // This is the only ItemListener callback that returns a result.
        fun onItemSelecting(item: PlaylistItem, video: Video): Boolean
        fun onErrorTasks(
            video: Video,
            playableParams: Video.PlayableParams,
            errorTasks: List<MediaResolveTask<*, *>>
        )
        fun onCompleteAll()
        fun onQuality(quality: Int, success: Boolean)
        fun onVideoStart(video: Video)
        fun onVideoEnd(video: Video)
        fun onResolveSucceed(video: Video, playableParams: Video.PlayableParams, result: MediaResource)
    }

    interface PlaybackListener {
        /**
         * Returns false for listeners that do not override it.
         */
        fun interceptPlaySource(item: PlaylistItem, video: Video): Boolean = false
        fun onStart() {}
        fun onVideoPrepared(video: Video) {}
        fun onResolveFailed(
            video: Video,
            playableParams: Video.PlayableParams,
            errorInfo: AbsMediaResourceResolveTask.ErrorInfo
        ) {}
        fun onQuality(quality: Int, success: Boolean) {}
        fun onItemStart(item: PlaylistItem, video: Video) {}
        fun onSwitch(old: PlaylistItem, newItem: PlaylistItem, video: Video) {}
        fun onFinish() {}
        fun onPlayError(video: Video, playableParams: Video.PlayableParams, errorCode: Int, errorMsg: String) {}
        fun onVideoChanged(old: Video, newVideo: Video) {}
        fun onReset() {}
        fun onItemEnd(item: PlaylistItem, video: Video) {}
        fun onComplete() {}
        fun onRelease(video: Video) {}

        /** 取第一个带非 0 错误码的解析任务上报；没有则按未知错误上报 */
        fun onResolveFailedList(
            video: Video,
            playableParams: Video.PlayableParams,
            errorTasks: List<MediaResolveTask<*, *>>
        ) {
            // Tasks are scanned in list order, and any task that is not an
            // AbsMediaResourceResolveTask is skipped.
            for (task in errorTasks) {
                if (task is AbsMediaResourceResolveTask) {
                    val errorInfo = task.getResolveError()
                    // A null error or a zero code is skipped, so only a real code reaches
                    // onResolveFailed. For example, codes 0, 403, 500 report 403 and stop.
                    if (errorInfo != null && errorInfo.errorCode != 0) {
                        onResolveFailed(video, playableParams, errorInfo)
                        return
                    }
                }
            }
            // Reached when the list is empty or no task had a non-zero code, and it reports error
            // code 0.
            onPlayError(video, playableParams, 0, "")
        }
    }
}
