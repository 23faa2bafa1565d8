/*
 * Adapts an AbstractMediaPlayer to the app's IMediaPlayAdapter, MediaPlayer2 and
 * MediaPlayerAdapter contracts, with init picking the concrete player from the PlayScene and
 * starting a dispatch thread. The adapter registers itself as the player's listener for every
 * event and forwards each one to the listener the app set, passing itself instead of the raw
 * player. Start, pause, stop, display changes and release go through executeAsyncBlock; getters
 * and seekTo call the player directly on the caller's thread. init must run before any other call,
 * because the player, thread and handler are lateinit, and release undoes it.
 */
package com.bilibili.player.core.media.android

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler

import app.core.DispatchThread
import app.core.DisplayTarget
import app.core.HandlerThreads
import app.core.MediaItem
import app.core.ControlState
import app.core.MediaPlayer2
import app.core.MediaPlayerAdapter
import app.core.MediaPlayerWrapper
import app.core.RetryMediaPlayer
import app.core.UploadMediaItem

import com.bilibili.player.core.media.interfaces.AbstractMediaPlayer
import com.bilibili.player.core.media.interfaces.IMediaPlayAdapter

import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import tv.danmaku.android.log.BLog
import tv.danmaku.ijk.media.player.IMediaPlayer

class AndroidMediaPlayAdapter(private val playScene: PlayScene) : IMediaPlayAdapter,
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
    enum class PlayScene {
        PlayScene_NORMAL, PlayScene_LIST, PlayScene_COMPATIABLE
    }

    companion object {
        /**
         * Runs the action unchanged; it only gives the FutureTask in executeAsyncBlock a plain
         * Runnable body.
         */
        private fun invokeAction(action: () -> Unit) {
            action()
        }
    }

    // On the main thread the action runs on the dispatch thread and is awaited for up to 3 seconds
    private fun executeAsyncBlock(action: () -> Unit) {
        if (HandlerThreads.isMainThread()) {
            // The task's result is fixed to null, so get() is only used to wait and to surface an
            // exception thrown by the action.
            val task = FutureTask<Any?>({ invokeAction(action) }, null)
            asyncHandler.post(task)
            try {
                // On timeout the main thread stops waiting, but the action stays queued or running
                // on the dispatch thread and may finish after the caller has moved on.
                task.get(3, TimeUnit.SECONDS)
            } catch (e: TimeoutException) {
                BLog.e(
                    "AndroidMediaPlayAdapter", "AndroidMediaPlayAdapter.executeAsyncBlock(), Timeout !!!"
                )
            } catch (x: Exception) {
                // Can be kicked off by task.get()
                throw RuntimeException(
                    "AndroidMediaPlayAdapter.executeAsyncBlock(), Exception occured while waiting for runnable",
                    x
                )
            }
        } else {
            // Off the main thread the action runs on the calling thread itself, not on the
            // dispatch thread.
            action()
        }
    }

    private lateinit var mediaPlayer: AbstractMediaPlayer
    private var initialized: Boolean = false
    private lateinit var dispatchEventThread: DispatchThread
    private lateinit var asyncHandler: Handler   // handle for work thread
    private var preparedListener: MediaPlayer2.PreparedListener? = null
    private var completionListener: MediaPlayer2.CompletionListener? = null
    private var errorListener: MediaPlayer2.ErrorListener? = null
    private var infoListener: MediaPlayer2.InfoListener? = null
    private var bufferingUpdateListener: MediaPlayer2.BufferingUpdateListener? = null
    private var seekCompleteListener: MediaPlayer2.SeekCompleteListener? = null
    private var clockChangedListener: MediaPlayer2.ClockChangedListener? = null
    private var videoSizeChangedListener: MediaPlayerAdapter.VideoSizeListener? = null

    // 1: rendered through a surface holder, 2: rendered through a surface
    private var displayType = 3

    override fun init(params: ControlState) {
        // A second init only logs and returns, keeping the first player, thread and handler.
        if (initialized) {
            BLog.w("AndroidMediaPlayAdapter", "adapter already initialed")
            return
        }
        initialized = true

        BLog.i("AndroidMediaPlayAdapter", "create android media player: $playScene")
        // Only the compatibility scene gets RetryMediaPlayer; normal and list scenes share
        // MediaPlayerWrapper.
        mediaPlayer = when (playScene) {
            PlayScene.PlayScene_COMPATIABLE -> RetryMediaPlayer()
            PlayScene.PlayScene_NORMAL, PlayScene.PlayScene_LIST -> MediaPlayerWrapper()
        }
        mediaPlayer.setLogEnabled(false)

        dispatchEventThread = DispatchThread()
        // The thread is started before its looper is read for the handler and the clock listener.
        dispatchEventThread.start()
        asyncHandler = Handler(dispatchEventThread.looper)

        /*listeners*/
        mediaPlayer.setOnPreparedListener(this)
        mediaPlayer.setOnErrorListener(this)
        mediaPlayer.setOnInfoListener(this)
        mediaPlayer.setOnCompletionListener(this)
        mediaPlayer.setOnSeekCompleteListener(this)
        // Unlike the other listeners, the clock listener is registered together with the dispatch
        // looper.
        mediaPlayer.setOnPlayerClockChangedListener(dispatchEventThread.looper, this)
        mediaPlayer.setOnVideoSizeChangedListener(this)
        mediaPlayer.setOnBufferingUpdateListener(this)
    }

    override fun setMediaItem(mediaItem: MediaItem<*>) {
        BLog.i("AndroidMediaPlayAdapter", "AndroidMediaPlayer setMediaItem")

        // Any other item type, or an upload item whose mediaSource is null, is ignored without
        // preparing anything.
        if (mediaItem is UploadMediaItem) {
            var mediaSource = mediaItem.mediaSource
            if (mediaSource != null) {
                mediaPlayer.setResource(mediaSource)
                // Preparation is asynchronous; completion arrives through onPrepared, which
                // forwards to preparedListener.
                mediaPlayer.prepareAsync()
            }
        }
    }

    override fun release() {

        // Without init the lateinit fields are unset, so returning here avoids touching them.
        if (!initialized) {
            BLog.w("AndroidMediaPlayAdapter", "adapter do not initialed")
            return
        }

        // Listeners are detached before stopping and releasing the player.
        mediaPlayer.setOnPreparedListener(null)
        mediaPlayer.setOnVideoSizeChangedListener(null)
        mediaPlayer.setOnCompletionListener(null)
        mediaPlayer.setOnErrorListener(null)
        mediaPlayer.setOnBufferingUpdateListener(null)
        mediaPlayer.setOnInfoListener(null)
        mediaPlayer.setOnSeekCompleteListener(null)
        mediaPlayer.setOnPlayerClockChangedListener(null, null)

        executeAsyncBlock {
            // Any displayType other than 1, including the initial 3, clears the surface rather
            // than the holder.
            if (displayType == 1) {
                mediaPlayer.setDisplay(null)

            } else {
                mediaPlayer.setSurface(null)
            }
            mediaPlayer.stop()
            mediaPlayer.release()
        }

        // Posted after the release block, so when release came from the main thread the quit sits
        // behind that block in the handler's queue; from another thread the release has already
        // run synchronously.
        asyncHandler.post { dispatchEventThread.quit() }

        BLog.i("AndroidMediaPlayAdapter", "release android player")
    }

    override fun setPreparedListener(listener: MediaPlayer2.PreparedListener?) {
        preparedListener = listener
    }

    override fun setSpeedListener(listener: MediaPlayer2.ClockChangedListener?) {
        clockChangedListener = listener
    }

    override fun release2() {
    }

    /**
     * Every op is rejected: it logs an error and returns null.
     */
    override fun <T : Any?> execute(op: IMediaPlayAdapter.Ops, params: Any?): T? {
        BLog.e("AndroidMediaPlayAdapter", "unsupport operator: $op")
        return null
    }


    override val playerType: Int
        get() = 1

    /**
     * The same object serves as video output and as player, so both views share one underlying
     * player and listener set.
     */
    override fun asVideoOutput(): MediaPlayerAdapter {
        return this
    }

    override fun asPlayer(): MediaPlayer2 {
        return this
    }

    override fun setViewPort(viewPort: Rect) {
    }

    override fun setVideoSizeListener(listener: MediaPlayerAdapter.VideoSizeListener?) {
        videoSizeChangedListener = listener
    }

    /**
     * Position, duration and video size getters read the player directly on the caller's thread.
     */
    override fun getCurrentPosition(): Long {
        return mediaPlayer.currentPosition
    }

    override fun getDuration(): Long {
        return mediaPlayer.duration
    }

    override fun getVideoHeight(): Int {
        return mediaPlayer.videoHeight
    }

    override fun getVideoSarDen(): Int {
        return mediaPlayer.videoSarDen
    }

    override fun getVideoSarNum(): Int {
        return mediaPlayer.videoSarNum
    }

    override fun getVideoWidth(): Int {
        return mediaPlayer.videoWidth
    }

    override fun resume() {
        executeAsyncBlock {
            mediaPlayer.start()
        }
    }

    override fun setErrorListener(listener: MediaPlayer2.ErrorListener?) {
        errorListener = listener
    }

    override fun setInfoListener(listener: MediaPlayer2.InfoListener?) {
        infoListener = listener
    }

    /**
     * Always reports 1.0, whatever speed onPlayerClockChanged delivers.
     */
    override fun getSpeed(): Float {
        return 1.0f
    }

    override fun setQuality(quality: Int, min: Int, max: Int) {
    }

    override fun setSeekCompleteListener(listener: MediaPlayer2.SeekCompleteListener?) {
        seekCompleteListener = listener
    }

    override fun onBufferingUpdate(mp: IMediaPlayer?, percent: Int) {
        // Each callback passes this adapter, not the raw player, so listeners only ever see the
        // MediaPlayer2 or MediaPlayerAdapter view.
        bufferingUpdateListener?.onBufferingUpdate(this, percent)
    }

    override fun onCompletion(mp: IMediaPlayer?) {
        completionListener?.onCompletion(this)
    }

    override fun onError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
        // With no error listener the error is reported as not handled.
        return errorListener?.onError(this, what, extra) ?: false
    }

    override fun onInfo(mp: IMediaPlayer?, what: Int, extra: Int, args: Bundle?): Boolean {
        // Likewise returns false for info events when no info listener is set.
        return infoListener?.onInfo(this, what, extra, args) ?: false
    }

    override fun onPlayerClockChanged(mp: IMediaPlayer?, speed: Float, position: Long) {
        clockChangedListener?.onClockChanged(this, speed, position)
    }

    override fun onPrepared(mp: IMediaPlayer?) {
        preparedListener?.onPrepared(this)
    }

    override fun onSeekComplete(mp: IMediaPlayer?) {
        seekCompleteListener?.onSeekComplete(this)
    }

    override fun onVideoSizeChanged(mp: IMediaPlayer?, width: Int, height: Int, sarNum: Int, sarDen: Int) {
        videoSizeChangedListener?.onVideoSizeChanged(this, width, height, sarNum, sarDen)
    }

    /**
     * The item argument is ignored; the current playback is stopped regardless of which item is
     * passed.
     */
    override fun removeMediaItem(mediaItem: MediaItem<*>?) {
        executeAsyncBlock {
            mediaPlayer.stop()
        }
    }

    override fun pause() {
        executeAsyncBlock {
            mediaPlayer.pause()
        }
    }

    override fun setCompletionListener(listener: MediaPlayer2.CompletionListener?) {
        completionListener = listener
    }

    override fun setBufferingListener(listener: MediaPlayer2.BufferingUpdateListener?) {
        bufferingUpdateListener = listener
    }

    override fun setScaleMode(mode: Int) {
    }

    override fun seekTo(position: Long) {
        // Runs on the caller's thread, not through executeAsyncBlock like start and pause.
        mediaPlayer.seekTo(position)
    }

    override fun isMediaItemSupported(mediaItem: MediaItem<*>): Boolean {
        // Always false, whatever item is passed.
        return false
    }

    override fun setDisplay(display: DisplayTarget) {
        executeAsyncBlock {
            // A valid target records its kind in displayType before attaching: type 1 sets 1 and
            // attaches the surface holder, any other type sets 2 and attaches the surface.
            if (display.isValid) {
                if (display.type == 1) {
                    displayType = 1
                    mediaPlayer.setDisplay(display.surfaceHolder)

                } else {
                    displayType = 2
                    mediaPlayer.setSurface(display.surface)

                }
            } else {
                // Clearing leaves displayType unchanged, so after a valid type 1 target and then
                // an invalid type 2 target, only the surface is cleared and release still calls
                // setDisplay(null).
                if (display.type == 1) {
                    mediaPlayer.setDisplay(null)

                } else {
                    mediaPlayer.setSurface(null)

                }
            }
        }
    }
}
