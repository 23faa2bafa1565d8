/*
 * A remote-key player control overlay that inflates top, seekbar and setting sub-layouts and
 * routes key-downs among them. attachPlayer must supply the container before onStart, which
 * registers component holders and subscribes progress, state and playlist listeners; onStop undoes
 * both. A visible setting layout gets keys first, then a visible seekbar, then the widget's own
 * mapping. Player state read from the core service decides what play/pause does.
 */
package com.bilibili.player.widget

import tv.danmaku.android.log.BLog

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import app.core.ComponentProvider
import app.core.ContainerAttachable
import app.core.KeyEventHandler
import app.core.PlaylistItem
import app.core.PlaybackLifecycle
import app.core.PlaybackTracker
import app.core.PlayerContainer
import app.core.PlayerInfo
import app.core.ProgressListener2
import app.core.StateListener
import app.core.TimeFormatter
import app.core.ToastLayoutIds
import app.core.ToastViewIds
import app.core.Video
import app.core.VideoPlaybackDirector
import com.bilibili.player.container.unite.service.PlayerSceneUniteService

class PlayerControlWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        FrameLayout(context, attrs), PlaybackLifecycle, ContainerAttachable {

    /**
     * Set only through attachPlayer; while null, every container call here is skipped by its ?.
     * chain and player state reads as 0.
     */
    var mPlayerContainer: PlayerContainer? = null

    private var topLayout: PlayerTopLayout? = null
    private var seekbarLayout: PlayerSeekbarLayout? = null
    private var settingLayout: PlayerSettingLayout? = null

    /**
     * Runs before the properties declared below this block are initialized, so initViews may only
     * touch the three layout fields above.
     */
    init {
        initViews()
    }

    override fun onStart() {
        // Holders are registered before the get() calls below read them; with no container
        // attached this block is skipped.
        mPlayerContainer?.serviceManager?.run {
            register(ComponentProvider.TypedDescriptor.of(PlaybackTracker::class.java), playerHolder)

            register(ComponentProvider.TypedDescriptor.of(KeyEventHandler::class.java), itemHolder)
            register(ComponentProvider.TypedDescriptor.of(PlayerSceneUniteService::class.java), sceneServiceHolder)
        }

        playerHolder.get()?.addObserver(progressListener)
        mPlayerContainer?.playerCoreService?.addStateListener(playerStateListener, 5, 4)
        itemHolder.get()?.addListener(this)
        mPlayerContainer?.layoutManager?.addListener(mediaListener)
        mPlayerContainer?.layoutManager?.addListener(mediaListener)

    }

    override fun onStop() {
        // Refreshes layout data, which also hides the widget, then removes listeners before
        // unregistering holders, the reverse of onStart.
        refreshLayoutData()
        playerHolder.get()?.removeObserver(progressListener)
        mPlayerContainer?.playerCoreService?.removeStateListener(playerStateListener)
        itemHolder.get()?.removeListener(this)
        mPlayerContainer?.layoutManager?.removeListener(mediaListener)
        mPlayerContainer?.serviceManager?.run {
            unregister(ComponentProvider.TypedDescriptor.of(PlaybackTracker::class.java), playerHolder)
            unregister(ComponentProvider.TypedDescriptor.of(KeyEventHandler::class.java), itemHolder)
            unregister(ComponentProvider.TypedDescriptor.of(PlayerSceneUniteService::class.java), sceneServiceHolder)
        }

    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        // Only key-down events are handled; other actions return false so the host can process
        // them.
        if(event.action !== KeyEvent.ACTION_DOWN){
            return false//drop the event when up
        }
        // While the controls are visible, each key-down shows them again with the delay flag set.
        if (isControlShowing()) {
            showControls(true)
        }
        var isHandled = false
        // The setting layout gets first chance, then the seekbar; the mapping below runs only if
        // neither consumes the key.
        if (isSettingLayoutShowing()) {
            Log.d(TAG, "keycode:" + keyCode + " isSettingLayoutShowing")
            isHandled = settingLayout?.dispatchKeyEvent(event) ?: false
        }
        if (!isHandled && isSeekLayoutShowing()) {
            Log.d(TAG, "keycode:" + keyCode + " isSeekLayoutShowing")
            isHandled = seekbarLayout?.dispatchKeyEvent(event) ?: false
        }
        if (isHandled) {
            Log.d(TAG, "keycode:" + keyCode + " isHandled")
            return true
        }
        when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER,
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                Log.d(TAG, "keycode:" + keyCode + " KEYCODE_DPAD_CENTER")
                togglePlayPause()
            }
            // Left or right opens the seek layout if needed, then forwards the same event, so the
            // first press also reaches the seekbar.
            KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (!isSeekLayoutShowing()) {
                    showSeekLayout()
                }
                Log.d(TAG, "keycode:" + keyCode + " KEYCODE_DPAD_LEFT " + isSeekLayoutShowing())
                return seekbarLayout?.dispatchKeyEvent(event) ?: false
            }
            // The first Up press only opens the setting layout and is consumed; later presses
            // while it is visible are forwarded to it.
            KeyEvent.KEYCODE_DPAD_UP -> {
                if (!isSettingLayoutShowing()) {
                    showSettingLayout()
                    Log.d(TAG, "keycode:" + keyCode + " KEYCODE_DPAD_UP showSettingLayout")
                    return true
                } else {
                    return settingLayout?.dispatchKeyEvent(event) ?: false
                }
            }
            // With controls hidden these keys return false so the host handles them.
            KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_ESCAPE -> {
                if (isControlShowing()) {
                    Log.d(TAG, "keycode:" + keyCode + " KEYCODE_BACK")
                    hideControls()
                    return true
                }
                return false
            }
            else -> {
                return false
            }
        }
        // Only the play/pause branch reaches here, so that key is reported as consumed.
        return true
    }

    private val playerHolder = ComponentProvider.Holder<PlaybackTracker>()

    private val progressListener = object : ProgressListener2 {
        // Times update on every call, but the tip shows at most once: progress 1 to 1999 clears
        // the flag without a tip, so a first non-zero value of 1500 suppresses it for good, while
        // a first non-zero value of 5000 shows it once. Progress 0 changes nothing.
        override fun onProgress(progress: Int, duration: Int) {
            seekbarLayout?.run {
                setEndTime(TimeFormatter.format(duration))
                setStartTime(TimeFormatter.format(progress))
                if (progress in 1..1999) {
                    autoHideEnabled = false
                }
                if (autoHideEnabled && progress != 0) {
                    showTip()
                    autoHideEnabled = false
                }
            }
        }
    }

    private val playerStateListener = object : StateListener {
        // State 5 marks the seekbar as not playing; every other state marks it playing.
        override fun onStateChanged(state: Int) {
            if (state == 5) {
                seekbarLayout?.setPlaying(false)
            } else {
                seekbarLayout?.setPlaying(true)
            }

        }
    }

    private val mediaListener = object : VideoPlaybackDirector.PlaybackListener {
        // A new item reloads layout data, which also hides this widget; switching items hides the
        // controls at once.
        override fun onItemStart(mediaEntry: PlaylistItem, video: Video) {
            super.onItemStart(mediaEntry, video)
            refreshLayout()
        }

        override fun onSwitch(oldItem: PlaylistItem, newItem: PlaylistItem, video: Video) {
            super.onSwitch(oldItem, newItem, video)
            hideControls()
        }
    }


    /**
     * Only ever cleared in this class, so once false the tip never shows again for this instance.
     */
    private var autoHideEnabled = true


    private val itemHolder = ComponentProvider.Holder<KeyEventHandler>()
    private val sceneServiceHolder = ComponentProvider.Holder<PlayerSceneUniteService>()
    private fun initViews() {
        // Inflated with a null root and added as a child; the widget itself starts hidden.
        addView(inflate(context, ToastLayoutIds.playerControlWidget, null))
        topLayout = findViewById(ToastViewIds.playerTopLayout)
        seekbarLayout = findViewById(ToastViewIds.playerSeekbarLayout)
        settingLayout = findViewById(ToastViewIds.playerSettingLayout)
        visibility = View.GONE

    }


    override fun attachPlayer(playerContainer: PlayerContainer) {
        this.mPlayerContainer = playerContainer
    }

    /**
     * Returns null when no container is attached or the current params are not PlayerInfo.
     * Throws IllegalArgumentException when the direct superclass of PlayerInfo is not
     * Video.PlayableParams.
     */
    fun getPlayableParams(): PlayerInfo? {
        var p: PlayerInfo? = null
        val clazz = PlayerInfo::class.java
        // The superclass check runs only when a layout manager is present; otherwise null is
        // returned unchecked.
        mPlayerContainer?.layoutManager?.run {
            if (clazz.getSuperclass() === Video.PlayableParams::class.java) {
                p = getCurrentPlayableParamsV2() as? PlayerInfo
            } else {
                BLog.e("BiliPlayerV2", "error playable params ,clazz:" + clazz.toString())
                throw  IllegalArgumentException("current param is not Video.PlayableParams")
            }
        }
        return p
    }


    private fun togglePlayPause() {
        // States other than 4, 5 and 6 do nothing; state 4 also shows the seek layout and toggles
        // the unite scene before pausing.
        Log.d(TAG, "mCurrentPlayerState :" + mCurrentPlayerState)
        when (mCurrentPlayerState) {
            4 -> {
                showSeekLayout()
                sceneServiceHolder.get()?.toggleUniteScene()
                mPlayerContainer?.playerCoreService?.pause()
            }
            5 -> {
                mPlayerContainer?.playerCoreService?.resume()
            }
            6 -> {
                mPlayerContainer?.playerCoreService?.restart()
                mPlayerContainer?.playerCoreService?.resume()
            }
        }
    }

    fun showControls(hideDelay: Boolean) {
        // State 3 or lower, including 0 when no container or core service is attached, shows
        // nothing.
        if (mCurrentPlayerState <= 3) {
            return
        } else {
            mPlayerContainer?.controlContainer?.show(hideDelay)
        }
    }


    /**
     * Shows the controls first if hidden, then leaves the seekbar as the only visible sub-layout;
     * showSettingLayout mirrors this.
     */
    fun showSeekLayout() {
        if (!isControlShowing()) {
            showControls(true)
        }
        seekbarLayout?.setVisibility(View.VISIBLE)
        settingLayout?.setVisibility(View.GONE)

    }

    fun showSettingLayout() {
        if (!isControlShowing()) {
            showControls(true)
        }
        seekbarLayout?.setVisibility(View.GONE)
        settingLayout?.setVisibility(View.VISIBLE)
    }

    fun isControlShowing(): Boolean {
        return mPlayerContainer?.controlContainer?.isShowing ?: false
    }

    fun isSeekLayoutShowing(): Boolean {
        // Counts the seekbar as shown only while the container's controls are showing too,
        // whatever its own visibility.
        return isControlShowing() && seekbarLayout != null && seekbarLayout!!.getVisibility() == View.VISIBLE
    }

    fun isSettingLayoutShowing(): Boolean {
        return isControlShowing() && settingLayout != null && settingLayout!!.getVisibility() == View.VISIBLE
    }

    /**
     * Hides both sub-layouts at once, then asks the container to hide after delay, 0 by default.
     */
    fun hideControls(delay: Long = 0) {
        seekbarLayout?.setVisibility(View.GONE)
        settingLayout?.setVisibility(View.GONE)
        mPlayerContainer?.controlContainer?.hide(delay)

    }

    fun refreshLayoutData() {
        // Without a container nothing happens; otherwise only the top and seekbar layouts receive
        // the container, not the setting layout.
        val service = mPlayerContainer ?: return
        setVisibility(View.GONE)
        topLayout?.setData(service)
        seekbarLayout?.setData(service)
    }

    private  fun refreshLayout() {
        refreshLayoutData()
    }

    val mCurrentPlayerState: Int
        get() = mPlayerContainer?.playerCoreService?.state ?: 0

    companion object {
        private const val TAG = "PlayerControlWidget"
    }

}
