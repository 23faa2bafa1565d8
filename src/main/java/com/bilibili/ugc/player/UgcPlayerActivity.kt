/*
 * Loads a video's view data for the "aid" intent extra through the view model, then builds a
 * player session and a VideoPlayerHost from it. A loading layout and a load-fail layout act as
 * exclusive overlays: showing one hides the other. While either overlay is visible, key events
 * skip the presenter. Fetch failures and failed prepares both end in showError, which picks the
 * tip and the reload button's action by error code. The event bus is registered in onResume and
 * unregistered in onPause.
 */
package com.bilibili.ugc.player

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.core.EventDispatcher2
import app.core.LifecycleObserver3
import app.core.UgcApiClient
import app.core.PlaybackListener
import app.core.PlayerHost
import app.core.PlayerListener
import app.core.PreparedListener
import app.core.PlayerSessionFactory
import app.core.VideoPlayerHost
import app.core.IntListHolder
import com.bstar.intl.tv.R
import app.core.collectLatest
import com.bilibili.error.BiliException
import com.bilibili.model.ugc.UgcView
import com.bilibili.player.event.PlayerEventBus
import com.bilibili.player.widget.PlayerLoadFailLayout
import com.bilibili.player.widget.PlayerLoadingLayout
import com.priletix.framework.neuron.api.Neurons
import kotlin.coroutines.cancellation.CancellationException

class UgcPlayerActivity : AppCompatActivity(),
    PlayerListener,
    PreparedListener,
    LifecycleObserver3,
    EventDispatcher2,
    PlaybackListener {

    var loadingLayout: PlayerLoadingLayout? = null
    var loadFailLayout: PlayerLoadFailLayout? = null
    var presenter: VideoPlayerHost? = null

    private var loadingShown: Boolean = false
    private var loadFailShown: Boolean = false
    /**
     * Makes onPlayerReady(true) go out only on the first successful prepare, not on later ones.
     */
    private var firstPlay: Boolean = true
    private var eventBus: PlayerEventBus = PlayerEventBus()

    private val viewModel: UgcPlayerViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return UgcPlayerViewModel(UgcApiClient()) as T
            }
        }
    }

    private fun loadUgcData() {
        // A missing extra falls back to "0", which is still sent to the fetch.
        val aid = intent.getStringExtra("aid") ?: "0"
        lifecycleScope.launchWhenCreated {
            showLoading(true)
            try {
                viewModel.getUgcView(aid).collectLatest {
                    setupPlayer(it)
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so that ending the coroutine is not shown as a load
                // failure.
                if (e is CancellationException) throw e
                // A BiliException carries its own code and message. Any other error gets the
                // generic tip, with reload retrying the fetch.
                if (e is BiliException) {
                    showError(e.code, e.errorMsg)
                } else {
                    showLoadFail(true, getString(R.string.moduleugc_player_fail))
                }
            }
        }
    }

    private fun showLoadFail(isShow: Boolean, loadFailTip: String? = null) {
        if (isShow) {
            loadFailShown = true
            // The listener is reset on every show, so reload retries loading by default. showError
            // may replace this listener right after.
            loadFailLayout?.setReloadClickListener { loadUgcData() }
            loadFailLayout?.setFailTip(loadFailTip)
            loadFailLayout?.visibility = View.VISIBLE
            // Hides the loading overlay so the two overlays never show together.
            showLoading(false)
        } else {
            loadFailShown = false
            loadFailLayout?.visibility = View.GONE
        }
    }

    private fun showLoading(isShow: Boolean) {
        if (isShow) {
            loadingShown = true
            loadingLayout?.visibility = View.VISIBLE
            // Showing loading clears any fail overlay, so a retry removes the old error.
            showLoadFail(false)
        } else {
            loadingShown = false
            loadingLayout?.visibility = View.GONE
        }
    }

    override fun onPrepared(success: Boolean, id: String?, errorCode: Int, errorMsg: String) {
        Log.e("UgcPlayerActivity", "onPrepared:$success")
        if (success) {
            showLoadFail(false)
            showLoading(false)
            if (firstPlay) {
                presenter?.onPlayerReady(true)
                firstPlay = false
            }
        } else {
            showError(errorCode, errorMsg)
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // While an overlay is up, the presenter gets no keys. With no presenter yet, the default
        // handling is used as well.
        return if ((loadingLayout?.visibility == View.VISIBLE) || (loadFailLayout?.visibility == View.VISIBLE))
            super.dispatchKeyEvent(event)
        else
            presenter?.dispatchKey(event) ?: super.dispatchKeyEvent(event)
    }

    override fun onPlayerDetached(player: PlayerHost) {
        showLoadFail(false)
        // Attaches this activity to the given player as callback, lifecycle observer and observer,
        // after hiding the fail overlay.
        player.setCallback(this)
        player.addLifecycleObserver(this)
        player.addObserver(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ugcavtivity_player)
        loadingLayout = findViewById(R.id.layout_load)
        loadFailLayout = findViewById(R.id.load_fail_layout)
        // Runs after both layouts are found, because loading starts by toggling their visibility.
        loadUgcData()
    }

    override fun onPause() {
        super.onPause()
        eventBus.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        eventBus.register(this, IntListHolder.intList)
        Neurons.report(true, 1, "bstar-tv.ugc-video-play.0.0.pv")
    }

    private fun setupPlayer(data: UgcView) {
        val videoFrame = findViewById<FrameLayout>(R.id.ugc_player)
        // The session shares this activity's event bus and reports back to this activity as
        // listener.
        val playerInfo = PlayerSessionFactory.createUgcPlayer(videoFrame, data, this.eventBus, this)
        val host = VideoPlayerHost()
        this.presenter = host
        host.apply {
            playerInfo.observer?.let { addObserver(it) }
            bindContainer(playerInfo.container)
            // Playback starts at position 0 on the item index carried by the session data.
            play(playerInfo.data, 0, playerInfo.data.itemIndex, playerInfo.params)
        }
    }

    private fun showError(errorCode: Int, errorMsg: String) {
        // The overlay is shown first so the cases below can override its tip and button. An empty
        // message falls back to the login-error string.
        showLoadFail(true, if (errorMsg.isEmpty()) getString(R.string.moduleugc_login_error) else errorMsg)
        // For example, -404 swaps in the 404 tip and makes the button close the page. -504 keeps
        // the retry action. Any other code keeps the message but also closes the page.
        when (errorCode) {
            -504 -> {
                // keeps the default tip and reload action
            }
            -404 -> {
                loadFailLayout?.setFailTip(getString(R.string.moduleugc_404_ugc))
                loadFailLayout?.setReloadText(getString(R.string.moduleugc_close_page))
                loadFailLayout?.setReloadClickListener { finish() }
            }
            -400 -> {
                loadFailLayout?.setFailTip(getString(R.string.moduleugc_400_ugc))
                loadFailLayout?.setReloadText(getString(R.string.moduleugc_close_page))
                loadFailLayout?.setReloadClickListener { finish() }
            }
            else -> {
                loadFailLayout?.setReloadText(getString(R.string.moduleugc_close_page))
                loadFailLayout?.setReloadClickListener { finish() }
            }
        }
    }

    override fun onVisibilityChanged(visible: Boolean) = Unit

    override fun dispatch(type: Int, vararg data: Any) {
        // Only type 10002 is acted on, and it closes the activity. All other types are ignored.
        if (type == 10002) {
            finish()
        }
    }

    override fun onEvent(extra: Int) {
        // Shows loading whatever the extra value is. onDone hides it again.
        showLoading(true)
    }

    override fun onDone() {
        showLoading(false)
    }
}
