/*
 * Wraps an IjkMediaPlayer behind the app's player interfaces, so one object serves as
 * IMediaPlayAdapter, as MediaPlayer2 and as the video-output MediaPlayerAdapter. init must run
 * first: it creates the native player, starts a dispatch thread and registers this class as the
 * player's listener for every event; release undoes that before freeing the player. Media items
 * reach the player through setMediaItem, which either opens a URL directly or hands over an item
 * source, while playback calls go straight to the ijk player. Player events come back through the
 * IMediaPlayer callbacks and are forwarded to whichever MediaPlayer2 listeners the caller
 * registered, with this adapter as the source.
 */
package app.core

import tv.danmaku.android.log.BLog

import android.app.Application
import android.graphics.Rect
import android.os.Bundle
import com.bilibili.player.core.media.interfaces.IMediaPlayAdapter
import com.priletix.framework.base.BiliContext
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class IjkMediaPlayAdapter : IMediaPlayAdapter,
    MediaPlayer2,
    MediaPlayerAdapter,
    IMediaPlayer.OnPreparedListener,
    IMediaPlayer.OnInfoListener,
    IMediaPlayer.OnBufferingUpdateListener,
    IMediaPlayer.OnCompletionListener,
    IMediaPlayer.OnErrorListener,
    IMediaPlayer.OnPlayerClockChangedListener,
    IMediaPlayer.OnSeekCompleteListener,
    IMediaPlayer.OnVideoSizeChangedListener {
    /**
     * Created only in init; because it is lateinit, any method that reaches it before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mediaPlayer: IjkMediaPlayer
    /**
     * Makes init a one-time call and lets release return early when no player was created.
     */
    private var initialized: Boolean = false
    /**
     * Its looper carries the clock-changed callbacks; it is started in init and quit in release
     * after the player itself is released.
     */
    private lateinit var dispatchEventThread: DispatchThread

    // 1: setDisplay, 2: setSurface, 3: 未绑定
    private var displayType: Int = 3

    /**
     * Caller-registered listeners; each stays null until set, and a null listener turns the
     * matching ijk callback into a no-op.
     */
    private var preparedListener: MediaPlayer2.PreparedListener? = null
    private var completionListener: MediaPlayer2.CompletionListener? = null
    private var errorListener: MediaPlayer2.ErrorListener? = null
    private var infoListener: MediaPlayer2.InfoListener? = null
    private var bufferingUpdateListener: MediaPlayer2.BufferingUpdateListener? = null
    private var seekCompleteListener: MediaPlayer2.SeekCompleteListener? = null
    private var clockChangedListener: MediaPlayer2.ClockChangedListener? = null
    private var videoSizeChangedListener: MediaPlayerAdapter.VideoSizeListener? = null

    /**
     * whether an item has already been set and prepared;
     * later items then replace the current one
     */
    private var prepared: Boolean = false

    override val playerType: Int
        get() = 2

    /**
     * Only IjkMediaItem instances qualify; setMediaItem and removeMediaItem likewise ignore any
     * other item type.
     */
    override fun isMediaItemSupported(mediaItem: MediaItem<*>): Boolean {
        return mediaItem is IjkMediaItem
    }

    /**
     * Speed and audio-only need a Float or Boolean param, and require throws
     * IllegalArgumentException otherwise. GetTcpSpeed returns tcpSpeed cast unchecked to T, so the
     * caller must ask for the matching type. Every other path returns null, and unknown ops are
     * only logged.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> execute(op: IMediaPlayAdapter.Ops, params: Any?): T? {
        if (op == IMediaPlayAdapter.Ops.OpSwitchSpeed) {
            require(params is Float) { "op:$op params must is Float" }
            mediaPlayer.setSpeed(params)
        } else if (op == IMediaPlayAdapter.Ops.GetTcpSpeed) {
            return mediaPlayer.tcpSpeed as T
        } else if (op == IMediaPlayAdapter.Ops.SetAudioOnly) {
            require(params is Boolean) { "op:$op params must is Boolean" }
            mediaPlayer.setAudioOnly(params)
        } else {
            BLog.e("IjkMediaPlayAdapter", "unsupport operator: $op")
        }
        return null
    }

    /**
     * A second call only logs a warning and leaves the existing player and thread untouched.
     */
    override fun init(params: ControlState) {
        if (initialized) {
            BLog.w("IjkMediaPlayAdapter", "adapter already initialed")
            return
        }

        initialized = true

        // The !! throws NullPointerException if no application context is available yet.
        val context: Application = BiliContext.application!!

        // Every adapter needs its player: the listeners below are set on it unconditionally, so a
        // player left uncreated while params.isEnabled (a full-screen player) failed right here.
        BLog.i("IjkMediaPlayAdapter", "create ijk media player, fullscreen: ${params.isEnabled}")
        mediaPlayer = IjkMediaPlayer(IjkLibLoaderProvider.load(context), context)

        // The thread is started before its looper is handed to the player below.
        dispatchEventThread = DispatchThread()
        dispatchEventThread.start()

        mediaPlayer.let {
            it.setOnPreparedListener(this)
            it.setOnErrorListener(this)
            it.setOnInfoListener(this)
            it.setOnCompletionListener(this)
            it.setOnSeekCompleteListener(this)

            // Only the clock listener is given a looper, the dispatch thread's; every other
            // listener is registered without one.
            it.setOnPlayerClockChangedListener(dispatchEventThread.looper, this)
            it.setOnVideoSizeChangedListener(this)
            it.setOnBufferingUpdateListener(this)
        }
    }

    override fun release2() {
    }

    /**
     * Clears every listener before the native release so the player holds no reference back to
     * this adapter, then detaches the output that displayType records; types 2 and 3 both clear
     * the surface.
     */
    override fun release() {
        if (!initialized) {
            BLog.w("IjkMediaPlayAdapter", "adapter do not initialed")
            return
        }

        mediaPlayer.apply {
            setOnPreparedListener(null)
            setOnVideoSizeChangedListener(null)
            setOnCompletionListener(null)
            setOnErrorListener(null)
            setOnBufferingUpdateListener(null)
            setOnInfoListener(null)
            setOnSeekCompleteListener(null)
            setOnPlayerClockChangedListener(null, null)
            setOnNativeInvokeListener(null)

            if (displayType == 1) {
                setDisplay(null)
            } else {
                setSurface(null)
            }

            release()
        }

        dispatchEventThread.quit()

        BLog.i("IjkMediaPlayAdapter", "release ijk player")
    }

    /**
     * Records which output is bound so release clears the same one. A valid type-1 target binds
     * its surfaceHolder, any other valid type its surface; an invalid target clears the sink for
     * its type and marks the adapter unbound, e.g. an invalid type-2 target calls setSurface(null)
     * and sets displayType to 3.
     */
    override fun setDisplay(display: DisplayTarget) {
        if (display.isValid) {
            if (display.type == 1) {
                displayType = 1
                mediaPlayer.setDisplay(display.surfaceHolder)
            } else {
                displayType = 2
                mediaPlayer.setSurface(display.surface)
            }
        } else {
            if (display.type == 1) {
                mediaPlayer.setDisplay(null)
            } else {
                mediaPlayer.setSurface(null)
            }
            displayType = 3
        }
    }

    /**
     * Both views return this same object, so listeners and state set through either one are
     * shared.
     */
    override fun asPlayer(): MediaPlayer2 {
        return this
    }

    override fun asVideoOutput(): MediaPlayerAdapter {
        return this
    }

    /**
     * do not use
     */
    override fun setScaleMode(mode: Int) {
    }

    /**
     * Offline items play the current index's normalMrl as a plain data source, and a null or empty
     * URL does nothing; online items go through the item-source path controlled by prepared, which
     * the offline path never touches.
     */
    override fun setMediaItem(mediaItem: MediaItem<*>) {
        BLog.i("IjkMediaPlayAdapter", "setMediaItem")

        if (mediaItem is IjkMediaItem) {
            if (mediaItem.isOffline) {
                var url: String? = mediaItem.mediaResource.currentPlayIndex?.normalMrl
                if (!url.isNullOrEmpty()) {
                    // Any URL containing "rtsp" first gets the options from applyPlayerOptions, so
                    // they are in place before the data source is set and prepared.
                    if (url.contains("rtsp")) {
                        applyPlayerOptions()
                    }
                    mediaPlayer.dataSource = url
                    mediaPlayer.prepareAsync()
                }
            } else {
                val oldMediaItem = mediaPlayer.ijkMediaPlayerItem
                // The first online item is set and prepared; afterwards a source unequal by !=
                // (equals) is started and swapped in with replaceCurrentItem without another
                // prepareAsync, and an equal one is only logged.
                if (prepared) {
                    if (oldMediaItem != mediaItem.mediaSource) {
                        BLog.i("IjkMediaPlayAdapter", "replaceCurrentItem:[old=$oldMediaItem,new=$mediaItem]")
                        // The ?. skips start() when mediaSource is null, but replaceCurrentItem
                        // still receives the null.
                        mediaItem.mediaSource?.start()
                        mediaPlayer.replaceCurrentItem(mediaItem.mediaSource)
                    } else {
                        BLog.w("IjkMediaPlayAdapter", "oldMediaItem[$oldMediaItem]==newMediaItem[$mediaItem]")
                    }
                } else {
                    BLog.i("IjkMediaPlayAdapter", "setMediaItem@$mediaItem")
                    mediaPlayer.setIjkMediaPlayerItem(mediaItem.mediaSource)

                    BLog.i("IjkMediaPlayAdapter", "prepareAsync")
                    mediaPlayer.prepareAsync()

                    // Nothing in this class sets prepared back to false, so every later online
                    // item goes through replaceCurrentItem.
                    prepared = true
                }
            }
        }
    }

    override fun resume() {
        mediaPlayer.start()
    }

    override fun pause() {
        mediaPlayer.pause()
    }

    override fun seekTo(position: Long) {
        mediaPlayer.seekTo(position, false)
    }

    /**
     * quality 0 turns DASH auto-switching on for from..to without switching streams; any other
     * value turns auto off first and then switches, e.g. setQuality(0, a, b) never calls
     * switchDashVideoStream.
     */
    override fun setQuality(quality: Int, from: Int, to: Int) {
        if (quality == 0) {
            mediaPlayer.setDashAuto(true, from, to)
        } else {
            mediaPlayer.setDashAuto(false, from, to)
            mediaPlayer.switchDashVideoStream(quality)
        }
    }

    /**
     * Null and non-Ijk items are ignored, and prepared keeps its value after a removal.
     */
    override fun removeMediaItem(mediaItem: MediaItem<*>?) {
        if (mediaItem is IjkMediaItem) {
            mediaPlayer.removeIjkMediaPlayerItem(mediaItem.mediaSource)
        }
    }

    override fun getCurrentPosition(): Long {
        return mediaPlayer.currentPosition
    }

    override fun getDuration(): Long {
        return mediaPlayer.duration
    }

    override fun setViewPort(viewPort: Rect) {
        return
    }

    /**
     * Each setter only stores its listener; a later call replaces the earlier one and null
     * unregisters it.
     */
    override fun setPreparedListener(listener: MediaPlayer2.PreparedListener?) {
        preparedListener = listener
    }

    override fun setCompletionListener(listener: MediaPlayer2.CompletionListener?) {
        completionListener = listener
    }

    override fun setErrorListener(listener: MediaPlayer2.ErrorListener?) {
        errorListener = listener
    }

    override fun setInfoListener(listener: MediaPlayer2.InfoListener?) {
        infoListener = listener
    }

    override fun setBufferingListener(listener: MediaPlayer2.BufferingUpdateListener?) {
        bufferingUpdateListener = listener
    }

    override fun setSeekCompleteListener(listener: MediaPlayer2.SeekCompleteListener?) {
        seekCompleteListener = listener
    }

    override fun setSpeedListener(listener: MediaPlayer2.ClockChangedListener?) {
        clockChangedListener = listener
    }

    override fun setVideoSizeListener(listener: MediaPlayerAdapter.VideoSizeListener?) {
        videoSizeChangedListener = listener
    }

    /**
     * Every ijk callback forwards to the stored listener with this adapter as the player, so
     * listeners never receive the IjkMediaPlayer itself.
     */
    override fun onPrepared(player: IMediaPlayer?) {
        preparedListener?.onPrepared(this)
    }

    override fun onInfo(player: IMediaPlayer?, what: Int, extra: Int, ext: Bundle?): Boolean {
        // With no info listener the event is reported as unhandled (false); onError below behaves
        // the same.
        return infoListener?.onInfo(this, what, extra, ext) ?: false
    }

    override fun onBufferingUpdate(player: IMediaPlayer?, percent: Int) {
        bufferingUpdateListener?.onBufferingUpdate(this, percent)
    }

    override fun onCompletion(player: IMediaPlayer?) {
        completionListener?.onCompletion(this)
    }

    override fun onError(player: IMediaPlayer?, what: Int, extra: Int): Boolean {
        return errorListener?.onError(this, what, extra) ?: false
    }

    override fun onPlayerClockChanged(player: IMediaPlayer?, speed: Float, time: Long) {
        clockChangedListener?.onClockChanged(this, speed, time)
    }

    override fun onSeekComplete(player: IMediaPlayer?) {
        seekCompleteListener?.onSeekComplete(this)
    }

    override fun onVideoSizeChanged(
        player: IMediaPlayer?,
        width: Int,
        height: Int,
        sarNum: Int,
        sarDen: Int
    ) {
        videoSizeChangedListener?.onVideoSizeChanged(this, width, height, sarNum, sarDen)
    }

    /**
     * The size and sample-aspect getters read the player's current values on each call; nothing is
     * cached here.
     */
    override fun getVideoWidth(): Int {
        return mediaPlayer.videoWidth
    }

    override fun getVideoHeight(): Int {
        return mediaPlayer.videoHeight
    }

    override fun getVideoSarNum(): Int {
        return mediaPlayer.videoSarNum
    }

    override fun getVideoSarDen(): Int {
        return mediaPlayer.videoSarDen
    }

    override fun getSpeed(): Float {
        return mediaPlayer.getSpeed(1.0f)
    }

    // rtsp 流的播放参数
    private fun applyPlayerOptions() {
        // Each call passes a category number, a key and a value; string values and Long values go
        // to separate setOption overloads.
        mediaPlayer.setOption(
            1,
            "rtsp_transport",
            "tcp"
        )

        // The numeric values below carry an L suffix so the Long overload is chosen; stimeout
        // works out to 2 * 1000 * 1000 = 2,000,000.
        mediaPlayer.setOption(
            1,
            "fflags",
            "nobuffer"
        )

        // 连接超时
        mediaPlayer.setOption(
            1,
            "stimeout",
            2 * 1000 * 1000L
        )

        // 流分析时长
        mediaPlayer.setOption(
            1,
            "analyzeduration",
            50000L
        )

        // 网络流缓存时间
        mediaPlayer.setOption(
            1,
            "max_cache_time",
            2000L
        )

        // 加快解码
        mediaPlayer.setOption(4, "fast", 1L)

        // 是否开启缓冲
        mediaPlayer.setOption(
            4,
            "packet-buffering",
            0L
        )

        // 最大缓冲区大小
        mediaPlayer.setOption(
            2,
            "max-buffer-size",
            0L
        )
        mediaPlayer.setOption(
            4,
            "min-frames",
            2L
        )

        // 开启硬解码
        mediaPlayer.setOption(
            4,
            "mediacodec",
            1L
        )

        // 开启解码器切换
        mediaPlayer.setOption(
            4,
            "enable-decoder-switch",
            1L
        )

        // 禁用 preroll
        mediaPlayer.setOption(
            4,
            "disable_preroll",
            1L
        )

        // 丢帧策略
        mediaPlayer.setOption(
            4,
            "framedrop",
            5L
        )

        // 开启时长计算
        mediaPlayer.setOption(
            4,
            "enable_duration_calc",
            1L
        )
    }

    companion object
}
