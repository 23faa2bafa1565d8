/*
 * Loads a season by the id in the launching intent through a view model, resolves the requested
 * episode and builds a video player host inside the player container. Two overlays, loading and
 * load failure, are kept mutually exclusive through the loadingShown and loadFailShown flags.
 * Player callbacks (onPrepared, onEvent, onDone) drive those overlays, and each successful prepare
 * reports the current episode back through setResult. Key events reach the player only while
 * neither overlay is visible. The event bus is registered only between onResume and onPause.
 */
package com.bilibili.pgc.player

import com.bstar.intl.tv.R
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.core.ErrorDialog
import app.core.EventDispatcher2
import app.core.IntListHolder
import app.core.LifecycleObserver3
import app.core.LoginSuccessListener
import app.core.PlaybackListener
import app.core.PlayerHost
import app.core.PlayerListener
import app.core.PreparedListener
import app.core.PlayerSessionFactory
import app.core.FeatureGate
import app.core.TokenManager
import app.core.TvSubtitleRequest
import app.core.VideoPlayerHost
import com.bilibili.basecomponent.ui.LoginFragment
import com.bilibili.error.BiliException
import com.bilibili.model.pgc.BangumiSeason
import com.bilibili.player.event.PlayerEventBus
import com.bilibili.player.widget.PlayerLoadFailLayout
import com.bilibili.player.widget.PlayerLoadingLayout
import com.priletix.framework.neuron.api.Neurons
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.collectLatest

class BangumiPlayerActivity : AppCompatActivity(), PlayerListener, PreparedListener, LifecycleObserver3, EventDispatcher2,
    PlaybackListener {

    /**
     * Both overlay views stay null until onCreate binds them, so every use goes through a safe
     * call.
     */
    private var loadingLayout: PlayerLoadingLayout? = null
    private var loadFailLayout: PlayerLoadFailLayout? = null
    /**
     * Null until initPlayer runs; until then dispatchKeyEvent falls back to the default handling.
     */
    private var playerHost: VideoPlayerHost? = null

    /**
     * These flags make a repeated show request a no-op, so the setup runs once per display, while
     * a hide request always runs.
     */
    private var loadingShown = false
    private var loadFailShown = false
    private var eventBus = PlayerEventBus()
    /**
     * Cleared after the first successful prepare, so onPlayerReady(true) is sent once and later
     * successes only refresh the activity result.
     */
    private var firstResult = true

    /**
     * Showing installs a default reload listener and tip and hides the loading overlay. If the
     * overlay is already shown, a new tip is ignored; onPrepared then overrides the reload text
     * and listener for specific error codes.
     */
    private fun showLoadFailure(isShow: Boolean, loadFailTip: String? = null) {
        if (!loadFailShown && isShow) {
            loadFailShown = true
            loadFailLayout?.setReloadClickListener {
                loadSeasonData()
            }
            loadFailLayout?.setFailTip(loadFailTip)
            loadFailLayout?.visibility = View.VISIBLE
            showLoading(false)
        } else if (!isShow) {
            loadFailShown = false
            loadFailLayout?.visibility = View.GONE
        }
    }

    /**
     * Showing loading hides the failure overlay and the reverse also holds. Only the show branches
     * call the other method and the hide branches do not, so the two calls never recurse.
     */
    private fun showLoading(isShow: Boolean) {
        if (!loadingShown && isShow) {
            loadingShown = true
            loadingLayout?.visibility = View.VISIBLE
            showLoadFailure(false)//显示加载，加载失败图就要隐藏
        } else if (!isShow) {
            loadingShown = false
            loadingLayout?.visibility = View.GONE
        }
    }

    /**
     * The factory builds the view model with a TvSubtitleRequest; viewModels creates it lazily on
     * first access.
     */
    private val model by viewModels<BangumiPlayerViewModel> {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return BangumiPlayerViewModel(TvSubtitleRequest()) as T
            }
        }
    }

    override fun onPrepared(success: Boolean, id: String?, errorCode: Int, errorMsg: String) {
        if (success) {
            showLoadFailure(false)
            showLoading(false)
            // Result extras come from the host's current state. If the host is null they are
            // stored as null.
            val intent = Intent()
            intent.putExtra("SELECTED_POSITION", playerHost?.getPlayerState())
            intent.putExtra("SHORT_TITLE", playerHost?.getPlayerInfo()?.qualityLabel)
            intent.putExtra("EPISODE_ID", playerHost?.getPlayerInfo()?.name)
            intent.putExtra("BADGE", playerHost?.getPlayerInfo()?.sessionTag)
            setResult(RESULT_OK, intent)
            if (firstResult) {
                playerHost?.onPlayerReady(true)
                firstResult = false
            }
        } else {
            // An empty errorMsg falls back to the generic load-failed string.
            showLoadFailure(true, if (errorMsg.isEmpty()) getString(R.string.error_load_failed) else errorMsg)
            // Each branch replaces the reload text and listener set by showLoadFailure. For
            // example, -404 swaps the tip for the not-found text and turns the button into exit,
            // while -504 and 10025004 retry with the failed id instead of the intent's episode.
            when (errorCode) {
                -504, 10025004 -> {
                    loadFailLayout?.setReloadText(getString(R.string.action_retry))
                    loadFailLayout?.setReloadClickListener {
                        loadSeasonData(id)
                    }
                }
                10025003 -> {
                    loadFailLayout?.setReloadText(getString(R.string.action_login))
                    loadFailLayout?.setReloadClickListener {
                        val loginFragment = LoginFragment()
                        // After a successful login the same failed id is reloaded.
                        loginFragment.setLoginListener(object : LoginSuccessListener {
                            override fun onLoginSuccess() {
                                loadSeasonData(id)
                            }
                        })
                        loginFragment.showNow(supportFragmentManager, "BaseFragment")
                    }
                }
                -404 -> {
                    loadFailLayout?.setFailTip(getString(R.string.error_not_found))
                    loadFailLayout?.setReloadText(getString(R.string.action_exit))
                    loadFailLayout?.setReloadClickListener { this.finish() }
                }
                -400 -> {
                    loadFailLayout?.setFailTip(getString(R.string.error_bad_request))
                    loadFailLayout?.setReloadText(getString(R.string.action_exit))
                    loadFailLayout?.setReloadClickListener { this.finish() }
                }
                else -> {
                    loadFailLayout?.setReloadText(getString(R.string.action_exit))
                    loadFailLayout?.setReloadClickListener { this.finish() }
                }
            }
        }
    }

    /**
     * While either overlay is visible, keys take the default path so the overlay's button can
     * receive focus and clicks. Otherwise the host handles them, with the default as fallback when
     * no host exists yet.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {//分发按键事件给playHost
        if (loadingLayout?.isVisible == true) {
            return super.dispatchKeyEvent(event)
        } else if (loadFailLayout?.isVisible == true) {
            return super.dispatchKeyEvent(event)
        }
        return playerHost?.dispatchKey(event) ?: super.dispatchKeyEvent(event)
    }

    override fun onVisibilityChanged(visible: Boolean) {
    }

    override fun onDone() {
        // Hides loading.
        showLoading(false)
    }

    /********************************Interface PlaybackListener**************************************************/
    override fun onEvent(extra: Int) {
        // Any event shows loading, whatever the extra value.
        showLoading(true)
    }

    /**
     * Clears the failure overlay and attaches this activity to the given player as callback,
     * lifecycle observer and observer.
     */
    override fun onPlayerDetached(player: PlayerHost) {
        showLoadFailure(false)
        player.setCallback(this)
        player.addLifecycleObserver(this)
        player.addObserver(this)
    }


    /*================================OnCreate================================*/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bangumi_player)
        // The overlays must be bound before loadSeasonData, because it calls showLoading right
        // away.
        loadingLayout = findViewById(R.id.loading_layout)
        loadFailLayout = findViewById(R.id.load_fail_layout)
        loadSeasonData()
    }


    override fun onPause() {
        super.onPause()
        // Unregistering here means bus events reach the activity only while it is resumed.
        eventBus.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        eventBus.register(this, IntListHolder.intList)
        //pv
        Neurons.report(true, 1, "bstar-tv.pgc-video-play.0.0.pv")
    }


    /**
     * Flattens all sections to find the 0-based index of episodeId. With sections [[a, b], [c]]
     * and episodeId c, position is 2. An empty id leaves position at 0, and an id with no match
     * gives -1 from indexOfFirst.
     */
    private fun initPlayer(detail: BangumiSeason, episodeId: String) {
        val frameLayout = findViewById<FrameLayout>(R.id.player_container)
        var position = 0
        if (episodeId.isNotEmpty()) detail.sections?.let {
            val allEpisodes = mutableListOf<BangumiSeason.Episode>()
            it.forEach { section ->
                allEpisodes.addAll(section.episodes ?: emptyList())
            }
            position = allEpisodes.indexOfFirst { it.episode_id == episodeId }
        }//这段代码的作用是计算所选episode在所有集数中的位置，位置位从0开始的索引值。
        val params = PlayerSessionFactory
            .createBangumiPlayer(
                epId = episodeId,
                player = frameLayout,
                season = detail,
                bus = eventBus,
                observer = this,
                playIndex = position
            )
        // Every call creates a new host and replaces the previous reference.
        playerHost = VideoPlayerHost()

        // The observer passed in above (this activity) is attached to the new host.
        params.observer?.let {//观察者add进了host
            playerHost?.addObserver(it)
        }
        playerHost?.bindContainer(params.container)
        playerHost?.play(params.data, 0, params.data.itemIndex, params.params)
    }


    override fun dispatch(type: Int, vararg data: Any) {
        // Only type 10002 is handled and it closes the activity; every other type is ignored.
        if (type == 10002) {
            this.finish()
        }
    }


    /**********************请求数据**********************************/
    private fun loadSeasonData(id: String? = null) {
        // The season id defaults to "0". The episode id comes from the argument, then the intent
        // extra, then the empty string.
        val seasonId = intent.getStringExtra("seasonId") ?: "0"
        val cacheEpisodeId = id ?: intent.getStringExtra("episode_id") ?: ""
        // launchWhenCreated suspends the block while the lifecycle is below CREATED.
        this.lifecycleScope.launchWhenCreated {
            showLoading(true)
            try {
                // collectLatest cancels the block still running for an older emission when a new
                // season value arrives.
                model.getBangumiSeason(seasonId, FeatureGate.isEnabled()).collectLatest {
                    // A season with no sections is skipped, and the loading overlay stays visible.
                    if (!it.sections.isNullOrEmpty()) {
                        val detail = it.sections?.let {
                            val allEpisodes = mutableListOf<BangumiSeason.Episode>()
                            it.forEach { section ->
                                allEpisodes.addAll(section.episodes ?: emptyList())
                            }
                            // Matches the requested episode in any section; when nothing matches,
                            // the first episode of the first section is used.
                            allEpisodes.firstOrNull { it.episode_id == cacheEpisodeId }
                        } ?: it.sections?.get(0)?.episodes?.get(0)
                        // A non-empty badge without a valid token shows a dialog and never builds
                        // the player.
                        if (detail?.badge?.isNotEmpty() == true && !TokenManager.hasValidToken()) {
                            ErrorDialog(this@BangumiPlayerActivity, true).show()
                            showLoading(false)
                        } else {
                            // initPlayer gets the requested id, not the fallback episode resolved
                            // above.
                            initPlayer(it, cacheEpisodeId)
                        }
                    }
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so that coroutine cancellation is not handled as a load
                // error.
                if (e is CancellationException) throw e
                showLoading(false)
                // A BiliException gets a dialog chosen by its code. Any other error shows the
                // failure overlay, whose reload button calls loadSeasonData again.
                if (e is BiliException) {
                    when (e.code) {
                        10025003 -> {
                            ErrorDialog(this@BangumiPlayerActivity, true, 0.25f, e.errorMsg, getString(R.string.action_login)) {
                                val loginFragment = LoginFragment()
                                loginFragment.setLoginListener(object : LoginSuccessListener {
                                    override fun onLoginSuccess() {
                                        // Reloads with the intent's episode id, because no id is
                                        // passed here.
                                        loadSeasonData()
                                    }
                                })
                                loginFragment.showNow(supportFragmentManager, "BaseFragment")
                            }.show()
                        }
                        -504 -> {
                            ErrorDialog(this@BangumiPlayerActivity, true, 0.25f, e.errorMsg, getString(R.string.action_retry)) {
                                loadSeasonData()
                            }.show()
                        }

                        else -> {
                            ErrorDialog(this@BangumiPlayerActivity, true, 0.25f, e.errorMsg).show()
                        }
                    }
                } else {
                    showLoadFailure(true, this@BangumiPlayerActivity.getString(R.string.error_request_failed))
                }
            }
        }
    }


}
