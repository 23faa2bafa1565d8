/*
 * Wraps a replaceable playback adapter behind a host that tracks a numeric current state and a
 * target state, and holds back preparing or resuming until a valid display is present.
 * setMediaItem either prepares at once or parks the item, and setDisplay later releases the
 * adapter when the display turns invalid or replays the parked work when it becomes valid.
 * prepareMediaItem reuses the adapter when it can, or releases it and builds a new one wired to
 * internal listeners. Those listeners update state and relay events to externally registered
 * listeners, mostly by posting through HandlerThreads, while prepare and error handling run on the
 * work looper. initialize must come first, because most setters return without effect before it.
 */
package com.bilibili.player.core.media

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.core.AbstractHost
import app.core.AdapterManager
import app.core.ControlState
import app.core.DisplayTarget
import app.core.HandlerThreads
import app.core.MediaItem
import app.core.MediaPlayAdapterFactory
import app.core.MediaPlayer2
import app.core.MediaPlayerAdapter
import app.core.PlayerCore
import app.core.PlayerLifecycleListener
import com.bilibili.player.core.media.interfaces.IMediaPlayAdapter
import tv.danmaku.android.log.BLog

/**
 * mWorkLooper backs the handler used by runOnWorkLooper and is what getLooper returns, so adapter
 * callbacks that change state are funnelled onto this looper.
 */
class MediaPlayContextImpl(private val mWorkLooper: Looper) : AbstractHost() {


    /**
     * 初始化状态
     */
    private var initialized = false

    /**
     * 播放器当前状态
     */
    @Volatile
    private var currentState = 0

    /**
     * 播放器最终状态
     */
    @Volatile
    private var targetState = 0

    /**
     * 视频长度
     */
    private var duration: Long = 0

    /**
     * 播放进度的缓存值，每500毫秒最多更新一次
     */
    private var cachedPosition: Long = 0

    /**
     * 记录上次查询真实播放进度的时间点
     */
    private var lastPositionQueryTime: Long = 0

    /**
     * 视频显示信息
     */
    private var videoDisplay: DisplayTarget? = null

    /**
     * Null before the first prepare and after releaseAdapter; isInPlayableState requires it, so
     * seek and resume do nothing while it is null.
     */
    private var adapter: IMediaPlayAdapter? = null


    /**
     * 当前正在使用的MediaItem
     */
    private var mediaItem: MediaItem<*>? = null

    /**
     * 当显示有效后，准备播放的MediaItem
     */
    private var pendingMediaItem: MediaItem<*>? = null

    /**
     * 填充模式
     */
    private var displayMode: Int = 0

    /**
     * ViewPort
     */
    private var viewPort = Rect()

    /**
     * 当前播放器实例是否可以被复用
     */
    private var playerCanReuse: Boolean = false
    /**
     * 下次播放时是否需要重新拉流播放
     */
    private var restartWhenResume = false

    /**
     * Set only when restartWhenResume flips from false to true, so repeated marking keeps the
     * first captured position until setMediaItem clears the flag.
     */
    private var restartPosition: Long = 0L

    /**
     * Non-zero while a seek is outstanding, and getCurrentPosition then reports it instead of
     * querying; a seek to 0 leaves it 0, so the normal query path is used.
     */
    private var seekToPosition = 0L
    /**
     * 显示有效后，是否需要提交新的MediaItem
     */
    private var prepareWhenDisplayValid = false
    /**
     * 显示有效后，是否需要启动播放
     */
    private var resumeWhenDisplayValid = false

    /**
     * 播放器参数
     */
    private lateinit var mMediaPlayParams: ControlState

    /**
     * 媒体播放工厂类对象
     */
    private lateinit var mMediaPlayAdapterFactory: MediaPlayAdapterFactory

    /**
     * Message Thread Handler
     */
    private var handler = Handler(mWorkLooper)


    // 播放事件监听者 外部注册
    private var preparedListener: MediaPlayer2.PreparedListener? = null
    private var seekCompleteListener: MediaPlayer2.SeekCompleteListener? = null
    private var bufferingListener: MediaPlayer2.BufferingUpdateListener? = null

    private var videoSizeListener: MediaPlayerAdapter.VideoSizeListener? = null

    private var completionListener: MediaPlayer2.CompletionListener? = null

    private var infoListener: MediaPlayer2.InfoListener? = null

    private var errorListener: MediaPlayer2.ErrorListener? = null
    /**
     * Receives numeric events from this class: 1 when another owner shuts the adapter down, 4 on
     * adapter release, 5 on item release and 6 when the item is switched.
     */
    private var operationListener: PlayerCore.PlayerEventListener? = null

    private var speedListener: MediaPlayer2.ClockChangedListener? = null


    /**
     * A second call is logged and ignored until release clears initialized, so params and the
     * factory from params.mode stay fixed for one lifecycle.
     */
    override fun initialize(params: ControlState) {
        if (initialized) {
            BLog.w(TAG, "this mediaPlayContext($this) is already initialed")
            return
        }
        initialized = true
        mMediaPlayParams = params

        mMediaPlayAdapterFactory = params.mode
    }


    override fun setPreparedListener(listener: MediaPlayer2.PreparedListener?) {
        if (!isInitialized()) return
        preparedListener = listener
    }

    override fun setSpeedListener(listener: MediaPlayer2.ClockChangedListener?) {
        if (!isInitialized()) return
        speedListener = listener
    }

    override fun release2() {
        if (!isInitialized()) return
        // Forwards only to the video output; the adapter reference and the state fields are left
        // untouched.
        adapter?.asVideoOutput()?.release2()
    }

    /**
     * Returns null when uninitialized or when no adapter exists, so callers must handle null for
     * any op.
     */
    override fun <T> execute(op: IMediaPlayAdapter.Ops, params: Any?): T? {
        if (!isInitialized()) return null
        return adapter?.execute(op, params)
    }

    private fun releaseMediaItem(force: Boolean, item: MediaItem<*>?) {
        // A non-forced release happens only for a non-null item that is not held; a forced release
        // fires event 5 even for a null item, and item?.release then does nothing. Example: force
        // false and a held item gives no event and no release.
        if (force || (item != null && !item.isHeld)) {
            operationListener?.onEvent(
                5,
                arrayOf(item)
            )
            item?.release(force)
        }
    }

    /**
     * Order matters: the adapter is created, initialized, registered with AdapterManager, given
     * the internal listeners and then the cached scale mode, viewport and display, so a fresh
     * adapter inherits the settings made while none existed.
     */
    private fun createMediaPlayAdapter(mediaItem: MediaItem<*>): IMediaPlayAdapter {
        //创建player adapter 对象,初始化传入参数
        return mMediaPlayAdapterFactory.createAdapter(mMediaPlayParams, mediaItem).also {
            BLog.i(TAG, "create and init media play adapter@$it")
            it.init(mMediaPlayParams)
            //监听adapter生命周期和管理adapter生命周期
            AdapterManager.getInstance()
                .register(it, mMediaPlayerLifeCycleListener, mMediaPlayParams.isVisible)
            it.asPlayer().let { player ->
                // 注册各个监听
                player.setPreparedListener(mOnPreparedListener)
                player.setBufferingListener(internalBufferingListener)
                player.setCompletionListener(internalCompletionListener)
                player.setErrorListener(mOnErrorListener)
                player.setInfoListener(internalInfoListener)
                player.setSeekCompleteListener(internalSeekCompleteListener)
                player.setSpeedListener(internalSpeedListener)
            }
            // The display is applied only when valid; an invalid one reaches a new adapter only
            // through a later setDisplay call.
            it.asVideoOutput().let { videoPlayer ->
                videoPlayer.setVideoSizeListener(internalVideoSizeListener)
                //初始化播放View和属性
                videoDisplay?.let { display ->
                    if (display.isValid) videoPlayer.setDisplay(display)
                }
                videoPlayer.setScaleMode(displayMode)
                videoPlayer.setViewPort(viewPort)
            }
            // Resets the cache so position fallbacks for the new item start at 0 rather than
            // carrying over the previous item's position.
            cachedPosition = 0
        }
    }

    override fun setViewPort(viewPort: Rect) {
        if (!isInitialized()) return
        // Copies the coordinates into the held Rect, so later changes to the caller's Rect do not
        // leak in, and adapters created later receive this copy.
        this@MediaPlayContextImpl.viewPort.set(viewPort)
        adapter?.asVideoOutput()?.setViewPort(viewPort)
    }


    override fun setVideoSizeListener(listener: MediaPlayerAdapter.VideoSizeListener?) {
        if (!isInitialized()) return
        videoSizeListener = listener
    }

    /**
     * 播放器状态是否处于可访问的状态：
     * 1. adapter不为null
     * 2. 状态为-1（错误）、0（初始）、7（已释放）时，不可访问
     * @return 是否已经进入可访问状态
     */
    private fun isInPlayableState(): Boolean {
        return adapter != null
                && currentState != -1
                && currentState != 0
                && currentState != 7
    }


    /**
     * 获取当前播放位置
     * @return 状态为0（初始）或2（准备中）时，返回0；状态为7（已释放）或-1（错误）时，返回缓存值；
     * 否则返回当前播放进度。
     * 两次查询真实进度的间隔至少为500毫秒，间隔内返回缓存值
     */
    override fun getCurrentPosition(): Long {
        // Example: state 4, no seek, last real query 300 ms ago returns cachedPosition; at 600 ms
        // it queries the adapter and caches the result. The seek branch refreshes the cache but
        // not lastPositionQueryTime.
        Log.d(TAG, "mCurrentState $currentState mSeekToPosition $seekToPosition")
        if (currentState == 0 || currentState == 2
        ) {
            return 0
        } else if (currentState == 7 ||
            currentState == -1
        ) {
            //如果已释放或出错，返回缓存值
            return cachedPosition
        } else if (seekToPosition > 0) {
            //如果正在进行seek操作，直接返回目标位置
            return seekToPosition.also {
                cachedPosition = it
            }
        }
        val current = System.currentTimeMillis()
        // Uses wall-clock time, so the 500 ms throttle follows System.currentTimeMillis.
        return if ((current - lastPositionQueryTime) < 500) {
            //每次查询之间的间隔最少需要500ms
            cachedPosition
        } else {
            lastPositionQueryTime = current
            //有播放器时返回真实进度，否则返回缓存
            (adapter?.asPlayer()?.currentPosition ?: cachedPosition).also {
                cachedPosition = it
            }
        }
    }

    /**
     * 恢复播放器的播放，只有当前不处于播放或播放完成状态，才会响应此操作。
     */
    override fun resume() {
        BLog.i(TAG, "resume(), current state: $currentState")
        // The target is recorded even when resume is rejected, so a later onPrepared sees target 4
        // and resumes on its own.
        targetState = 4
        //已初始化、未在播放、可访问且未播放完成
        if (isInitialized() && !isInPlayingState() && isInPlayableState() && !isCompleted()) {
            // Only an explicitly invalid display defers; a null videoDisplay compares unequal to
            // false and playback proceeds.
            if (videoDisplay?.isValid == false) {
                BLog.i(TAG, "resume(), wait for valid display")
                resumeWhenDisplayValid = true
                return
            }
            (adapter ?: return)
                .run {
                    asPlayer().resume()
                    currentState = 4
                    // The adapter is activated in AdapterManager only after the resume call and
                    // the move to state 4.
                    AdapterManager.getInstance().activate(this)
                }
        } else {
            BLog.e(TAG, "resume() invalid state: $currentState")
        }
    }

    override fun setMediaItem(mediaItem: MediaItem<*>) {
        if (!isInitialized()) return
        BLog.i(TAG, "setMediaItem(), item@$mediaItem, real:${mediaItem.mediaSource}")
        // Already prepared items target 4 and others target 3. Example: an unprepared item gets
        // target 3, so onPrepared calls pause(), which at state 3 only records target 5.
        targetState = if (mediaItem.isPrepared) {
            4
        } else {
            3
        }
        restartWhenResume = false
        seekToPosition = 0

        // A null display also counts as not valid here, so the item is parked until setDisplay
        // supplies a valid one.
        if (videoDisplay?.isValid == true) {
            BLog.i(TAG, "prepare item from setMediaItem")
            prepareMediaItem(mediaItem)
        } else {
            BLog.i(TAG, "setMediaItem(), wait for valid display")
            pendingMediaItem = mediaItem
            prepareWhenDisplayValid = true
        }
    }

    /**
     * 标记当前播放器的状态，以便应用回到前台后重新播放
     */
    private fun markRestartWhenResume() {
        // 如果当前处于准备、播放或暂停相关状态，进行标记
        if ((currentState == 2 || currentState == 3 ||
                    currentState == 4 || currentState == 5
                    ) && !restartWhenResume
        ) {
            // currentPosition follows getCurrentPosition's rules, so marking during state 2 stores
            // 0.
            restartWhenResume = true
            restartPosition = currentPosition
        }
        BLog.i(
            TAG, "" + "setRestartWhenResume(), mCurrentState: $currentState" +
                    ", mRestartPosition: $restartPosition" +
                    ", current: $currentPosition" +
                    ", mRestartWhenResume: $restartWhenResume"
        )
    }

    override fun setQuality(quality: Int, min: Int, max: Int) {
        if (!isInitialized()) return
        adapter?.asPlayer()?.setQuality(quality, min, max)
    }


    override fun setSeekCompleteListener(listener: MediaPlayer2.SeekCompleteListener?) {
        if (!isInitialized()) return
        seekCompleteListener = listener
    }

    override fun removeMediaItem(mediaItem: MediaItem<*>?) {
        BLog.i(
            TAG, "removeMediaItem(), current state: $currentState" +
                    ", item@$mediaItem, real:${mediaItem?.mediaSource}"
        )
        if (!isInitialized()) return
        // Snapshots the position before the state becomes 7, because getCurrentPosition returns
        // cachedPosition from then on.
        cachedPosition = currentPosition
        targetState = 7
        // Null means the current item: the adapter drops it, it is released non-forced and the
        // reference is cleared; a non-null item is only removed from the adapter, and
        // this.mediaItem stays as it was.
        if (mediaItem == null) {
            BLog.i(TAG, "remove current media-item@${this.mediaItem}")
            (adapter)?.asPlayer()?.removeMediaItem(this.mediaItem)
            releaseMediaItem(false, this.mediaItem)
            this.mediaItem = null
        } else {
            BLog.i(TAG, "remove media-item@$mediaItem")
            (adapter)?.asPlayer()?.removeMediaItem(mediaItem)
        }
        currentState = 7
    }

    /**
     * 暂停视频播放，只有当前处于播放状态的时候，才能进行此操作。
     *
     */
    override fun pause() {
        BLog.i(TAG, "pause(), current state: $currentState")
        targetState = 5
        // Cancels any deferred resume, so a valid display arriving later will not restart playback
        // after an explicit pause.
        resumeWhenDisplayValid = false
        if (isInitialized() && isInPlayingState()) {
            val adapter = adapter ?: return
            // State is set to 5 before the adapter pauses, so callbacks during the pause already
            // see the paused state.
            currentState = 5
            adapter.asPlayer().pause()
        }
    }


    override fun setCompletionListener(listener: MediaPlayer2.CompletionListener?) {
        if (!isInitialized()) return
        completionListener = listener
    }

    override fun setBufferingListener(listener: MediaPlayer2.BufferingUpdateListener?) {
        if (!isInitialized()) return
        bufferingListener = listener
    }

    /**
     * 释放所有资源，之后可以调用[initialize]进行复用。
     *
     */
    override fun release() {
        // These resets run before the initialized check, so even a call on an uninitialized
        // instance clears the restart flag and both states.
        restartWhenResume = false
        targetState = 0
        currentState = 0
        if (!initialized) {
            BLog.w(TAG, "this mediaPlayContext($this) is not initialed")
            return
        }
        BLog.i(TAG, "release media player context")
        releaseAdapter()
        releaseMediaItem(true, mediaItem)

        // Listeners are cleared before initialized becomes false, because each setter returns
        // early once the instance is uninitialized.
        setCompletionListener(null)
        setBufferingListener(null)
        setPreparedListener(null)
        setErrorListener(null)
        setInfoListener(null)
        setSeekCompleteListener(null)
        setSpeedListener(null)
        setVideoSizeListener(null)
        setListener(null)
        // Afterwards initialize can run again; the lateinit params and factory keep their old
        // values until it does.
        initialized = false
        playerCanReuse = false
    }

    /**
     * 设置视频填充模式
     *
     * @param mode 填充模式
     */
    override fun setScaleMode(mode: Int) {
        if (!isInitialized()) return
        displayMode = mode
        adapter?.asVideoOutput()?.setScaleMode(mode)
    }

    override fun seekTo(position: Long) {
        // Ignored outside playable states; the target is recorded before forwarding, so position
        // queries report it at once.
        if (!isInitialized() || !isInPlayableState()) return
        BLog.i(TAG, "seek[position=$position]")
        seekToPosition = position
        adapter?.asPlayer()?.seekTo(position)
    }


    override fun setInfoListener(listener: MediaPlayer2.InfoListener?) {
        if (!isInitialized()) return
        infoListener = listener
    }

    /**
     * 设置渲染用的Display。Display无效时释放当前播放器；
     * Display有效时，提交等待中的MediaItem或恢复播放。
     *
     * @param display 用于视频渲染的Surface载体
     */
    override fun setDisplay(display: DisplayTarget) {
        if (!isInitialized()) return
        BLog.i(
            TAG,
            "setVideoDisplay: display@" + display + ", currentState=" + currentState
        )
        // 如果display无效，记录当前状态以便之后重新播放
        if (!display.isValid) {
            // Marking happens before releaseAdapter, because currentPosition still queries the
            // live adapter here; after the release it would fall back to the cache.
            markRestartWhenResume()
        }
        val start = System.currentTimeMillis()
        videoDisplay = display
        // The display is forwarded even when invalid, before the adapter is released below.
        adapter?.asVideoOutput()?.setDisplay(display)
        BLog.i(TAG, "setVideoDisplay cost: ${System.currentTimeMillis() - start}")
        if (!display.isValid) {
            // display无效，释放播放器
            BLog.i(
                TAG,
                "" + "setVideoDisplay(), display is invalid, release player, current state: $currentState"
            )
            // currentState is not changed here, so needRestartWhenResume and the kept state guide
            // the caller when the display returns.
            releaseAdapter()
            releaseMediaItem(true, mediaItem)
        } else if (prepareWhenDisplayValid) {
            BLog.i(TAG, "prepare item from setVideoDisplay")
            // The pending item is kept after use. If the item is the current one and its adapter
            // still exists, prepareMediaItem skips it.
            pendingMediaItem?.let {
                prepareMediaItem(it)
            }
        } else if (resumeWhenDisplayValid) {
            BLog.i(TAG, "resume from setVideoDisplay")
            // The flag is cleared before resume(), which sets it again only if the display became
            // invalid in between.
            resumeWhenDisplayValid = false
            resume()
        }
    }

    /**
     * 是否需要在恢复时重新播放
     *
     * @return [restartWhenResume]
     */
    override fun needRestartWhenResume(): Boolean {
        return restartWhenResume
    }

    /**
     * 获取重新播放时的起始进度
     */
    override fun getRestartPosition(): Long {
        return restartPosition
    }

    /**
     * Returns the initialized flag.
     */
    private fun isInitialized(): Boolean {
        return if (initialized) {
            true
        } else {
            false
        }
    }


    /**
     * 获取当前绑定的数据源
     *
     * @return 当前的[MediaItem]，没有时返回null
     */
    override fun getDataSource(): MediaItem<*>? {
        return mediaItem
    }

    private fun isCompleted(): Boolean {
        return currentState == 6
    }


    /**
     * 获取视频长度
     */
    override fun getDuration(): Long {
        return duration
    }


    override fun getVideoHeight(): Int {
        return adapter?.asVideoOutput()?.getVideoHeight() ?: 0
    }

    override fun getVideoSarDen(): Int {
        return adapter?.asVideoOutput()?.getVideoSarDen() ?: 0
    }

    override fun getVideoSarNum(): Int {
        return adapter?.asVideoOutput()?.getVideoSarNum() ?: 0
    }

    override fun getVideoWidth(): Int {
        return adapter?.asVideoOutput()?.getVideoWidth() ?: 0
    }

    private fun isInPlayingState(): Boolean {
        return currentState == 4
    }

    override fun getLooper(): Looper {
        return mWorkLooper
    }

    /**
     * Reports the adapter's playerType, not currentState, with 2 when no adapter exists.
     */
    override fun getState(): Int {
        return adapter?.playerType ?: 2
    }


    /**
     * 播放器事件监听者
     * @see internalSpeedListener
     * @see internalSeekCompleteListener
     * @see mOnPreparedListener
     * @see internalBufferingListener
     * @see internalVideoSizeListener
     * @see internalCompletionListener
     * @see internalInfoListener
     * @see mOnErrorListener
     */


    /**
     * 媒体资源准备完毕后的通知
     */
    private val mOnPreparedListener = MediaPlayer2.PreparedListener {
        // Runs on the work looper: it marks the adapter reusable, sets state 3, or 4 for a
        // pre-prepared item, stores the duration, notifies the external listeners and then
        // reconciles with targetState.
        BLog.i(TAG, "on-prepared")
        runOnWorkLooper {
            playerCanReuse = true
            currentState = 3
            if (mediaItem?.isPrepared == true) {
                currentState = 4
            }
            duration = it?.duration ?: 0
            // Size and prepared notifications are delivered through
            // HandlerThreads.runOnMainBlocking and come before the pause or resume below in code
            // order.
            HandlerThreads.runOnMainBlocking {
                videoSizeListener?.onVideoSizeChanged(
                    this,
                    getVideoWidth(),
                    getVideoHeight(),
                    getVideoSarNum(),
                    getVideoSarDen()
                )
                preparedListener?.onPrepared(it)
            }
            // Example: target 4 at state 3 calls resume(), which, when playable and not completed,
            // resumes the adapter and sets state 4; target 3 or 5 calls pause().
            if (targetState != 4) {
                pause()
            } else {
                if (currentState != 4) resume()
            }
        }
    }

    /**
     * 缓冲数据更新通知
     */
    private val internalBufferingListener =
        MediaPlayer2.BufferingUpdateListener { mediaPlayer, progress ->
            HandlerThreads.post(0) {
                bufferingListener?.onBufferingUpdate(
                    mediaPlayer,
                    progress
                )
            }
        }

    /**
     * 视频大小变化的通知
     */
    private val internalVideoSizeListener =
        MediaPlayerAdapter.VideoSizeListener { player, width, height, sarNum, sarDen ->
            HandlerThreads.post(0) {
                videoSizeListener?.onVideoSizeChanged(
                    player,
                    width,
                    height,
                    sarNum,
                    sarDen
                )
            }
        }

    /**
     * 播放完成的通知
     */
    private val internalCompletionListener = MediaPlayer2.CompletionListener {
        // The position is cached and state 6 set on the callback's thread; isCompleted then blocks
        // resume until a new item or state arrives.
        cachedPosition = currentPosition
        currentState = 6
        HandlerThreads.post(0) {
            completionListener?.onCompletion(it)
        }
    }

    /**
     * 播放器信息事件的通知
     */
    private val internalInfoListener =
        MediaPlayer2.InfoListener { mp, what, extra, args ->
            HandlerThreads.post(0) {
                infoListener?.onInfo(mp, what, extra, args)
            }
            // Always reports the info event as handled, after posting it.
            true
        }

    /**
     * 播放器错误监听器，出错时释放当前播放器
     */
    private val mOnErrorListener = MediaPlayer2.ErrorListener { mp, what, extra ->
        mp?.also {
            // The position is read from the reporting player before release, so getCurrentPosition
            // in state -1 returns it; postEvent passes this host as mp.
            cachedPosition = it.currentPosition
        }
        BLog.w(TAG, "player core hit some error {$mp, $what, $extra}, release it!!!")
        // Release happens on the work looper and then state -1, which rules out adapter reuse in
        // prepareMediaItem until a new state is set.
        runOnWorkLooper {
            releaseAdapter()
            releaseMediaItem(true, mediaItem)
            currentState = -1
            errorListener?.also {
                HandlerThreads.post(0) {
                    it.onError(mp, what, extra)
                }
            }
        }
        true
    }

    private val internalSeekCompleteListener = MediaPlayer2.SeekCompleteListener {
        HandlerThreads.post(0) {
            // Cleared inside the posted runnable, so until it runs getCurrentPosition keeps
            // returning the seek target.
            seekToPosition = 0
            seekCompleteListener?.onSeekComplete(it)
        }
    }

    /**
     * Unlike the other relays, this calls the external listener directly on the callback's thread,
     * without posting.
     */
    private val internalSpeedListener = MediaPlayer2.ClockChangedListener { mp, speed, position ->
        speedListener?.onClockChanged(mp, speed, position)
    }

    private val mMediaPlayerLifeCycleListener: PlayerLifecycleListener = object : PlayerLifecycleListener {
        override fun onMediaPlayerWillShutDownByOthers(player: IMediaPlayAdapter) {
            // Event 1 fires on the calling thread, while marking and release run on the work
            // looper; currentState is left as it was, so restart information survives.
            operationListener?.onEvent(1, null)
            BLog.i(
                TAG,
                "release current media player adapter, reason[shut down by others], current state:" +
                        currentState
            )
            runOnWorkLooper {
                markRestartWhenResume()
                releaseAdapter()
            }
        }

        override fun onStop(player: IMediaPlayAdapter) {

        }

        override fun onRelease(player: IMediaPlayAdapter) {

        }

        override fun onPause(player: IMediaPlayAdapter) {

        }
    }

    /**
     * 释放当前adapter，并清空[adapter]
     */
    private fun releaseAdapter() {
        // The field is nulled first, so code running during teardown sees no adapter. Listeners
        // are detached before unregister and release, so late callbacks do not reach this host.
        val current = adapter ?: return
        BLog.i(TAG, "release media play adapter@$current")
        adapter = null
        operationListener?.onEvent(4, null)
        current.asPlayer().also {
            it.setPreparedListener(null)
            it.setBufferingListener(null)
            it.setCompletionListener(null)
            it.setErrorListener(null)
            it.setInfoListener(null)
            it.setSeekCompleteListener(null)
            it.setSpeedListener(null)
        }
        current.asVideoOutput().setVideoSizeListener(null)
        AdapterManager.getInstance().unregister(current)
        current.release()
        BLog.i(TAG, "release media play adapter, mVideoDisplay.isValid: ${videoDisplay?.isValid}")
    }


    /**
     * 更新内部状态
     */
    override fun setState(state: Int) {
        // Not guarded by initialization and sets the state directly, bypassing the checks in
        // resume and pause.
        currentState = state
    }


    override fun setListener(listener: PlayerCore.PlayerEventListener?) {
        if (!isInitialized()) return
        operationListener = listener
    }

    /**
     * 设置播放器错误监听
     */
    override fun setErrorListener(listener: MediaPlayer2.ErrorListener?) {
        if (!isInitialized()) return
        errorListener = listener
    }

    /**
     * 在工作线程中执行
     */
    private fun runOnWorkLooper(action: () -> Unit) {
        // Runs inline when already on the work looper, so state changes apply synchronously;
        // otherwise they are posted and apply later.
        if (Looper.myLooper() == handler.looper) {
            action.invoke()
        } else {
            val runnable = Runnable {
                action.invoke()
            }
            handler.post(runnable)
        }
    }

    override fun getSpeed(): Float {
        if (!isInitialized()) return 1f
        // Defaults to 1f when uninitialized or without an adapter.
        return adapter?.asPlayer()?.speed ?: 1f
    }


    override fun postEvent(what: Int, extra: Int) {
        // Routes external events through the error path, which releases the adapter and the item
        // and sets state -1.
        mOnErrorListener.onError(this, what, extra)
    }


    /**
     * 准备播放指定的媒体源
     * @param mediaItem 要播放的媒体源
     */
    private fun prepareMediaItem(mediaItem: MediaItem<*>) {
        // The flag is cleared first, so a parked item is prepared once per setMediaItem. An
        // inactive item is only logged and still prepared. The same item with a live adapter
        // returns early.
        prepareWhenDisplayValid = false
        if (!mediaItem.isActive) {
            BLog.w(TAG, "prepare(), mediaItem is invalid: $mediaItem")
        }
        if (mediaItem == this.mediaItem && adapter != null) {
            BLog.w(TAG, "prepare(), new media item equals current media item")
            return
        }
        this.mediaItem?.setActive(false)
        mediaItem.setActive(true)
        val lastItem = this.mediaItem
        operationListener?.onEvent(
            6,
            arrayOf(lastItem, mediaItem)
        )

        // Reuse needs an adapter that supports the item, a prior prepare, matching live-ness and
        // no error state. Example: a last item with sourceType "live" and a new non-live item
        // forces a new adapter.
        val isLastLive = lastItem?.sourceType == "live"
        val isCurrentLive = mediaItem.sourceType == "live"
        if (adapter != null && adapter!!.isMediaItemSupported(mediaItem) && playerCanReuse
            && isLastLive == isCurrentLive && currentState != -1
        ) {
            BLog.i(TAG, "prepare(), replace current item")
            currentState = 2
            this.mediaItem = mediaItem
            // The reuse path releases the old item non-forced, so a held item survives, while the
            // replace path below forces release.
            adapter?.asPlayer()?.setMediaItem(mediaItem)
            //释放旧的数据源
            releaseMediaItem(false, lastItem)
        } else {
            if (adapter != null) {
                BLog.i(
                    TAG,
                    "" +
                            "prepare(), release current adapter, " +
                            "(mPlayerCanReuse:$playerCanReuse, " +
                            "lastIsLive:$isLastLive, " +
                            "currentIsLive:$isCurrentLive, " +
                            "current state: $currentState" +
                            ")"
                )
                releaseAdapter()
                releaseMediaItem(true, lastItem)
            }

            BLog.i(TAG, "prepare(), create new adapter")
            currentState = 2
            this.mediaItem = mediaItem
            // The adapter is assigned before setMediaItem, so its prepared callback finds
            // this.mediaItem and the adapter already set.
            adapter = createMediaPlayAdapter(mediaItem)

            adapter?.asPlayer()?.setMediaItem(mediaItem)
        }
    }

    companion object {
        private const val TAG = "MediaPlayContextImpl"
    }

}
