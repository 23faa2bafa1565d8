/*
 * A remote-key seek bar for a video player that mirrors the core service's position and buffer
 * level and turns left/right or rewind/fast-forward presses into stepped seeks. attachPlayer must
 * run first: it stores the container and core service that onStart then uses to register
 * listeners, services and the control-panel observer, which onStop removes again. While the
 * control panel is showing, a self-reposting runnable copies duration and position onto the bar
 * once per second. Key-down moves the bar through SeekStepper and applyProgress, and the matching
 * key-up commits the position through the transformer wrapper and ends the seek.
 */
package com.bilibili.player.container.unite.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import app.core.ComponentProvider
import app.core.ControlContainer2
import app.core.HandlerThreads
import app.core.KeyEventHandler
import app.core.LifecycleObserver3
import app.core.PanelEntry
import app.core.PlaybackLifecycle
import app.core.PlaybackTracker
import app.core.PlayerContainer
import app.core.PlayerCoreService
import app.core.PlayerDrawables
import app.core.PlaylistItem
import app.core.PlayerObserver
import app.core.SeekStepper
import app.core.Transformer
import app.core.Video
import app.core.VideoPlaybackDirector
import app.core.dipToPx
import com.bilibili.player.container.unite.service.PlayerSceneUniteService
import java.lang.reflect.Field
import tv.danmaku.android.log.BLog

/**
 * 统一样式 seekbar
 */
open class PlayerUniteSeekBarSupport : AppCompatSeekBar,
    PlaybackLifecycle,
    LifecycleObserver3,
    Transformer {

    /**
     * Last value accepted by applyProgress; it seeds SeekStepper and is the committed position on
     * key-up when the wrapper's mode is not 2.
     */
    private var lastSetProgress: Int = 0
    /**
     * Buffer percentage, 0 to 100, from rowTickListener; syncProgress scales it, so 35 with a
     * 200000 ms duration gives secondaryProgress 70000.
     */
    private var secondaryPercent: Int = 0
    private var currentVideo: Video? = null

    /**
     * Reflective handles to ProgressBar's private height fields; they stay null if the lookup
     * fails, and updateThumbSize then skips the height change.
     */
    private var minHeightField: Field? = null
    private var maxHeightField: Field? = null
    private var thumbDrawable: Drawable? = null

    private var laidOut: Boolean = false
    /**
     * Both flags are cleared in onVideoPrepared; while either is set, onReset returns at once.
     */
    private var resolving: Boolean = false
    private var switching: Boolean = false
    private var transformer: Transformer? = null
    private var progressLayer: Drawable? = null
    private var playerContainer: PlayerContainer? = null
    private var mediaPlayer: PlayerCoreService? = null
    private var controlPanel: ControlContainer2? = null
    private var wasPlaying: Boolean = false
    /**
     * Set by onVisibilityChanged; the refresh loop syncs only while this is true but keeps
     * reposting either way.
     */
    private var controlsVisible: Boolean = false

    private var playerObserver: PanelEntry? = null

    /**
     * Each holder is filled by serviceManager.register and get() returns null until then; this one
     * is never unregistered in onStop, so onStart checks get() to start and register it only once.
     */
    private var m02Holder: ComponentProvider.Holder<PlaybackTracker> = ComponentProvider.Holder()
    private var cw0Holder: ComponentProvider.Holder<KeyEventHandler> = ComponentProvider.Holder()
    private var sceneServiceHolder: ComponentProvider.Holder<PlayerSceneUniteService> = ComponentProvider.Holder()

    constructor(context: Context) : super(context) {
        initThumb()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initThumb()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initThumb()
    }

    /**
     * Hands the stored panel token back to the container lifecycle via bindToken; unlike
     * removeObserver it keeps the token.
     */
    private fun detachObserver() {
        playerObserver?.let { token ->
            playerContainer?.lifecycle?.bindToken(token)
        }
    }

    /**
     * Called from every constructor; a failed field lookup is only logged, and the thumb resource
     * is decoded and scaled to a 16dp square, giving a drawable without a bitmap if decoding
     * returns null.
     */
    private fun initThumb() {
        try {
            minHeightField = ProgressBar::class.java.getDeclaredField("mMinHeight")
            maxHeightField = ProgressBar::class.java.getDeclaredField("mMaxHeight")
            minHeightField?.isAccessible = true
            maxHeightField?.isAccessible = true
        } catch (e: Exception) {
            BLog.e("PlayerSeekControlWidget", "init e: $e")
        }

        val bmp = BitmapFactory.decodeResource(context.resources, PlayerDrawables.seekThumb)
        val size = dipToPx(16f)
        thumbDrawable = BitmapDrawable(context.resources, scaleBitmap(bmp, size, size))
    }

    /**
     * Lazily built once, so the same instance is both posted and removed.
     */
    private val mDelayHide: Runnable by lazy {
        Runnable { playerContainer?.controlContainer?.hide() }
    }

    /**
     * Removing before posting restarts the 3-second timer on each key press instead of stacking
     * several hides.
     */
    private fun postHideDelayed() {
        HandlerThreads.remove(0, mDelayHide)
        HandlerThreads.postDelayed(0, mDelayHide, 3000L)
    }

    private fun cancelRefresh() {
        HandlerThreads.getHandler(0).removeCallbacks(mRefreshRunnable)
    }

    /**
     * Copies the core service's duration and position onto the bar and updates the secondary
     * progress from the buffer percentage.
     */
    private fun syncProgress() {
        // Skip refresh while seeking or while the seek mode is 1 or 0.
        if (seeking || isFFOrRWKeyDown) return

        val s = mediaPlayer ?: return
        var duration = s.getDuration()
        var position = s.getCurrentPosition()
        val ratio = secondaryPercent / 100F

        // Negative positions and zero or negative durations are ignored; a position past the end
        // is clamped, so 125000 with duration 120000 becomes 120000.
        if (position < 0 || duration <= 0) return
        if (position > duration) position = duration

        max = duration
        progress = position

        currentVideo = playerContainer?.layoutManager?.getVideo()

        // The progress layer is looked up once from the layer drawable and then cached.
        if (progressLayer == null) {
            progressLayer = (progressDrawable as LayerDrawable).findDrawableByLayerId(android.R.id.progress)
        }

        lastPosition = position
        applyProgress(position)
        // For example, duration 120000 and secondaryPercent 50 give 60000.
        secondaryProgress = (duration * ratio).toInt()
    }

    /**
     * Clears the token after unbinding, so a second call does nothing.
     */
    private fun removeObserver() {
        playerObserver?.let { token ->
            playerContainer?.lifecycle?.unbindToken(token)
            playerObserver = null
        }
    }

    /**
     * Reposts itself every second as long as a core service is set; hidden controls skip the sync
     * but only cancelRefresh stops the loop.
     */
    private val mRefreshRunnable: Runnable by lazy {
        object : Runnable {
            override fun run() {
                if (mediaPlayer == null) return
                if (controlsVisible) {
                    syncProgress()
                }
                HandlerThreads.postDelayed(0, this, 1000L)
            }
        }
    }

    /**
     * Keeps only the latest buffer percentage, which syncProgress reads on its next run.
     */
    private val rowTickListener = object : PlayerObserver {
        override fun onProgress(percent: Int) {
            // 二级进度百分比
            secondaryPercent = percent
        }
    }

    private val videoListener = object : VideoPlaybackDirector.PlaybackListener {
        // On a new item, SeekStepper is reseeded with the current position, the panel token is
        // dropped, and the bar is set to the item's position and duration.
        override fun onItemStart(item: PlaylistItem, video: Video) {
            super.onItemStart(item, video)
            playerContainer?.playerCoreService?.run {
                val currentPosition = getCurrentPosition()
                val duration = getDuration()
                BLog.i("PlayerSeekControlWidget", "videoItemStart, updateProgress. position:${currentPosition},max:${duration}")
                SeekStepper.start(currentPosition)
                removeObserver()
                applyProgress(currentPosition)
                max = duration
            }
        }

        override fun onVideoPrepared(video: Video) {
            resolving = false
            switching = false
            wasPlaying = false
        }

        // Returns early while resolving or switching, or when the current player's format is
        // "downloaded".
        override fun onReset() {
            super.onReset()
            if (resolving || switching) return
            playerContainer?.layoutManager?.let { director ->
                val player = director.getCurrentPlayableParamsV2()?.player
                if (player != null) {
                    if (TextUtils.equals(player.format, "downloaded")) return
                    val src = player.source
                    val cover = player.coverUrl
                    if (!TextUtils.isEmpty(src)) {
                        TextUtils.isEmpty(cover)
                    }
                }
            }
        }
    }

    private fun updateProgressDrawable() {
        playerContainer?.let {
            progressDrawable = ContextCompat.getDrawable(context, PlayerDrawables.seekProgress)
        }
    }

    /**
     * Must be called before onStart; the core service is captured here, so onStart and the refresh
     * loop use this instance.
     */
    override fun attachPlayer(playerContainer: PlayerContainer) {
        this.playerContainer = playerContainer
        updateProgressDrawable()

        mediaPlayer = this.playerContainer?.playerCoreService
    }

    /**
     * Undoes the registrations and service bindings made in onStart and stops the refresh. The
     * PlaybackTracker binding is left in place.
     */
    override fun onStop() {
        // Undoing the registrations and bindings from onStart means pairing them with this: a hide
        // still pending, the panel observer, both listeners and the refresh loop.
        cancelDelayHide()
        controlPanel?.unregisterObserver(this)

        playerContainer?.layoutManager?.removeListener(videoListener)
        mediaPlayer?.removePlayerObserver(rowTickListener)

        cancelRefresh()

        val serviceManager = playerContainer?.serviceManager ?: return
        val provider = ComponentProvider.TypedDescriptor
        serviceManager.unregister(provider.of(KeyEventHandler::class.java), cw0Holder)
        serviceManager.unregister(provider.of(PlayerSceneUniteService::class.java), sceneServiceHolder)
    }

    /**
     * With no container attached, only the transformer wrapper is created; the listeners, services
     * and refresh loop need attachPlayer to have run.
     */
    override fun onStart() {
        val container = playerContainer
        if (container != null) {
            if (m02Holder.get() == null) {
                val descriptor = ComponentProvider.TypedDescriptor.of(PlaybackTracker::class.java)
                container.serviceManager.startService(descriptor)
                container.serviceManager.register(descriptor, m02Holder)
            }

            playerContainer?.serviceManager?.let { serviceManager ->
                val provider = ComponentProvider.TypedDescriptor
                serviceManager.register(provider.of(KeyEventHandler::class.java), cw0Holder)
                serviceManager.register(provider.of(PlayerSceneUniteService::class.java), sceneServiceHolder)
            }

            if (controlPanel == null) {
                controlPanel = container.controlContainer
            }

            controlPanel?.registerObserver(this)

            container.layoutManager?.addListener(videoListener)
            container.playerCoreService.addPlayerObserver(rowTickListener)

            // Starts the once-per-second refresh loop at once if the panel is already showing.
            if (controlPanel?.isShowing == true) {
                mRefreshRunnable.run()
            }
        }
        // The wrapper is built from this view, so its mode and flush calls drive the key handling
        // below.
        transformer = Transformer.wrap(this)
    }

    /**
     * Callback from the control panel this view registered with in onStart: hiding stops the
     * refresh loop, showing runs it right away.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        controlsVisible = visible
        if (!visible) {
            detachObserver()
            cancelRefresh()
        } else {
            scheduleRefresh(true)
        }
    }

    private fun scheduleRefresh(immediate: Boolean) {
        val playerState = controlPanel
        // A missing panel does not block the refresh; only a panel that exists but is not showing
        // does.
        if (playerState != null && !playerState.isShowing) return

        if (immediate) {
            mRefreshRunnable.run()
        } else {
            HandlerThreads.postDelayed(0, mRefreshRunnable, 1000L)
        }
    }

    /**
     * Resumes only when the core service reports state 5.
     */
    private fun resumeIfReady() {
        if (mCurrentPlayerState != 5) return
        playerContainer?.playerCoreService?.resume()
    }

    /**
     * Losing focus cancels a pending hide; the thumb and track size follow focus.
     */
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        if (!gainFocus) {
            cancelDelayHide()
        }
        updateThumbSize(gainFocus)
    }

    /**
     * Focus sets the scaled thumb and a 4dp track; losing focus narrows the track to 2dp but keeps
     * the thumb as it is.
     */
    private fun updateThumbSize(hasFocus: Boolean) {
        val dot: Int
        if (hasFocus) {
            thumb = thumbDrawable
            thumbOffset = 0
            dot = dipToPx(4f)
        } else {
            dot = dipToPx(2f)
        }
        try {
            // Setting ProgressBar's min and max height to the same value fixes the track height,
            // and requestLayout makes the bar measure it again.
            maxHeightField?.set(this, dot)
            minHeightField?.set(this, dot)
            requestLayout()
        } catch (e: Exception) {
            BLog.e("PlayerSeekControlWidget", "updateThumb e: $e")
        }
        requestLayout()
    }

    private var autoHide: Boolean = true
    /**
     * True only when the wrapper's mode is 0 or 1; with no wrapper it is false.
     */
    private val isFFOrRWKeyDown: Boolean
        get() = transformer?.mode == 1 || transformer?.mode == 0

    /**
     * Seek keys are handled only in core states 3, 4, 5 and 6; in other states, or for other keys,
     * false lets the event pass on.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if ((mCurrentPlayerState == 5 || mCurrentPlayerState == 4 || mCurrentPlayerState == 3
                    || mCurrentPlayerState == 6)
            && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                    || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD)
        ) {
            requestFocus()
            val result = handleSeekKey(keyCode)
            result
        } else false
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER,
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
            KeyEvent.KEYCODE_MEDIA_PLAY,
            KeyEvent.KEYCODE_MEDIA_PAUSE,
            KeyEvent.KEYCODE_ENTER,
            KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                // When the controller is hidden, the mode is forced to 2 first, so the check below
                // fails and the key toggles playback.
                if (!controllerShowing) {
                    transformer?.mode = 2
                }
                if (isFFOrRWKeyDown) {
                    playerContainer?.controlContainer?.hide()
                    resumeIfReady()
                } else {
                    togglePlayback()
                }
                return true
            }
            // Back and Escape always pass through, since shouldConsumeKey returns false.
            KeyEvent.KEYCODE_BACK -> return shouldConsumeKey()

            KeyEvent.KEYCODE_ESCAPE -> return shouldConsumeKey()
            KeyEvent.KEYCODE_DPAD_UP,
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                return false
            }
            KeyEvent.KEYCODE_DPAD_LEFT,
            KeyEvent.KEYCODE_MEDIA_REWIND -> { // 后退
                requestFocus()
                if (!seeking) {
                    return false
                }
                val newPos = if (transformer?.mode == 2) {
                    // With mode 2 the stepper moves back once more and the result is capped at 10
                    // s before the current position: step 50 gives 50000, current 80000 gives
                    // 70000, so 50000 is kept, then capped at the bar's max.
                    minOf(minOf(SeekStepper.step(false, false) * 1000, currentPosition - 10000), duration)
                } else {
                    lastSetProgress
                }

                applyProgress(newPos)
                transformer?.flush()
                SeekStepper.reset()
                seeking = false
            }
            KeyEvent.KEYCODE_DPAD_RIGHT,
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> { // 前进
                requestFocus()
                if (!seeking) {
                    return false
                }
                val newPos = if (transformer?.mode == 2) {
                    // maxOf keeps a forward seek at least 10 s past the current position: step 90
                    // gives 90000, current 85000 gives 95000, so 95000 is kept, then capped at the
                    // bar's max.
                    minOf(maxOf(SeekStepper.step(true, false) * 1000, currentPosition + 10000), duration)
                } else {
                    lastSetProgress
                }

                progress = newPos
                applyProgress(newPos)
                transformer?.flush()
                SeekStepper.reset()
                seeking = false
            }
        }
        return false
    }

    /**
     * Written only by syncProgress.
     */
    private var lastPosition: Int = 0
    /**
     * Set on the first seek key-down and cleared on key-up; while it is set, syncProgress skips so
     * polling cannot move the bar under the user.
     */
    private var seeking: Boolean = false

    private fun shouldConsumeKey(): Boolean {
        return false
    }

    /**
     * In state 4 it toggles the unite scene and pauses; in state 5 it hides the controls and
     * resumes; other states do nothing.
     */
    private fun togglePlayback() {
        if (mCurrentPlayerState == 4) {
            sceneServiceHolder.get()?.toggleUniteScene()
            playerContainer?.playerCoreService?.pause()
        } else if (mCurrentPlayerState == 5) {
            playerContainer?.controlContainer?.hide()
            playerContainer?.playerCoreService?.resume()
        }
    }

    /**
     * Each key-down moves the bar one SeekStepper step and restarts the auto-hide timer.
     */
    private fun handleSeekKey(keyCode: Int): Boolean {
        if (isLocked()) {
            return true
        }
        if (transformer?.mode == 1 || transformer?.mode == 0) {
            autoHide = false
        }
        if (!seeking) {
            // start seek process
            SeekStepper.start(if (transformer?.mode == 2) currentPosition / 1000 else lastSetProgress / 1000)
            seeking = true
        }

        var position: Int
        val isForward = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
        // Forcing mode 2 makes the matching key-up take the stepper path.
        transformer?.mode = 2
        // stepped position, seconds to milliseconds
        position = if (isForward) {
            SeekStepper.step(true, false) * 1000
        } else {
            SeekStepper.step(false, false) * 1000
        }

        // If the step returns 52, the position is 52000, capped at the player's duration, which is
        // 0 when no core service is set.
        position = minOf(position, mediaPlayer?.getDuration() ?: 0)
        progress = position

        applyProgress(position)

        requestFocus()
        postHideDelayed()
        return true
    }

    /**
     * max is refreshed from the player before progress is set, so the new value is checked against
     * the current duration rather than a stale one.
     */
    private fun applyProgress(progress: Int) {
        if (isLocked()) {
            return
        }
        max = mediaPlayer?.getDuration() ?: 0
        this.progress = progress
        // Forwards the value to the tracker only once its holder has been bound in onStart.
        m02Holder.get()?.dispatchProgress(progress, max)
        lastSetProgress = progress
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        laidOut = true
    }

    /**
     * Scales with a matrix to the requested size, so a 48x48 source and 32x32 target use factor
     * 0.667 on each axis, and recycles the source only when a new bitmap was made.
     */
    private fun scaleBitmap(tempBitmap: Bitmap?, desiredWidth: Int, desiredHeight: Int): Bitmap? {
        if (tempBitmap == null) {
            return null
        }
        val width = tempBitmap.width
        val height = tempBitmap.height
        val matrix = Matrix()
        val scaleWidth = desiredWidth.toFloat() / width
        val scaleHeight = desiredHeight.toFloat() / height
        matrix.postScale(scaleWidth, scaleHeight)
        val result = Bitmap.createBitmap(tempBitmap, 0, 0, width, height, matrix, true)
        if (result != tempBitmap) {
            tempBitmap.recycle()
        }
        return result
    }

    /**
     * The bar's own max, which applyProgress and syncProgress keep in line with the player;
     * mDuration asks the player directly.
     */
    private val duration: Int
        get() = max

    private val currentPosition: Int
        get() = playerContainer?.playerCoreService?.getCurrentPosition() ?: 0

    private val mDuration: Int
        get() = playerContainer?.playerCoreService?.getDuration() ?: 0

    /**
     * Reads as 0 when no container or core service is attached, so no state check passes then.
     */
    private val mCurrentPlayerState: Int
        get() = playerContainer?.playerCoreService?.state ?: 0

    private val controllerShowing: Boolean
        get() {
            val controlContainer = playerContainer?.controlContainer
            return controlContainer?.isShowing ?: false
        }

    private fun isLocked(): Boolean = false

    private fun cancelDelayHide() {
        HandlerThreads.remove(0, mDelayHide)
    }

    /**
     * Seeks the player to the bar's current progress in milliseconds.
     */
    override fun flush() {
        mediaPlayer?.seekTo(progress)
    }

    companion object
}
