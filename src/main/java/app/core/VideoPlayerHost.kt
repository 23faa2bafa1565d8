/*
 * Drives a lazily created PlayerHost inside a container view. bindContainer must run first; play
 * then picks a data source by business type, and startPlayback creates the player if needed, binds
 * the event bus, starts it and installs a preload strategy. Registered observers hear when the
 * player is attached and, through a completion listener, when playback completes. The autoNext
 * flag and business type are stored so they can be applied to a player created later.
 */
package app.core

import android.util.Log
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.bilibili.player.cache.IMediaCacheManager
import com.bilibili.player.cache.IMediaPreloadStrategy
import com.bilibili.player.constant.BusinessType
import com.bilibili.player.datasource.CommonData
import java.util.LinkedList

/**
 * Video player
 */
class VideoPlayerHost {
    private var player: PlayerHost? = null
    private lateinit var mVideoContainer: ViewGroup
    private lateinit var mActivity: FragmentActivity
    /**
     * Observers, kept free of duplicates by addObserver, are notified through forEachElement when
     * the player is attached or playback completes.
     */
    private val observers: DeferredCollections.DeferredList<PlayerListener> =
        DeferredCollections.deferList(LinkedList<PlayerListener>())
    private var businessType = BusinessType.TYPE_UGC
    private var autoNext = true
    /**
     * Ensures the completion listener is added only once, since the player is created once and
     * kept.
     */
    private var completionListenerAdded = false

    fun bindContainer(container: ViewGroup) {
        mVideoContainer = container
        mActivity = container.context as FragmentActivity
    }

    fun addObserver(observer: PlayerListener) {
        player?.let { observer.onPlayerAttached(it) }
        player?.takeIf { it.isPlayerReady() }?.let { observer.onPlayerDetached(it) }
        if (!observers.contains(observer)) {
            observers.add(observer)
        }
    }

    /**
     * The type is updated first so that ensurePlayer and setBusinessType use it; data of any type
     * other than PGC or UGC starts nothing.
     */
    fun play(data: CommonData, videoIndex: Int, itemIndex: Int, params: PlayerParams) {
        updateBusinessType(data)
        Log.i("VideoPlayer", "play -> data:$data，itemIndex:$itemIndex")
        if (BusinessType.TYPE_PGC == businessType) {
            val dataSource = BangumiDataSource()
            dataSource.bindData(data)
            params.listener = dataSource
            startPlayback(params, videoIndex, itemIndex, data)
        } else if (BusinessType.TYPE_UGC == businessType) {
            val dataSource = UgcPlayableItem()
            dataSource.bindData(data)
            params.listener = dataSource
            startPlayback(params, videoIndex, itemIndex, data)
        }
    }

    private fun startPlayback(
        params: PlayerParams,
        videoIndex: Int,
        itemIndex: Int,
        data: CommonData?
    ) {
        ensurePlayer()
        bindEventBus(data)
        if (!completionListenerAdded) {
            completionListenerAdded = true
            player!!.addCompletionListener(object : PlayerHost.SimpleListener {
                override fun onEvent() {
                    player?.let { ref -> observers.forEachElement { it.onPlayerDetached(ref) } }
                }
            })
        }
        // Uses the container's id and activity, so bindContainer must have been called or the
        // lateinit fields throw.
        player!!.startPlayer(params, mVideoContainer.id, mActivity, videoIndex, itemIndex)
        val source = params.listener
        if (source != null) {
            val preloadStrategy = createPreloadStrategy(source, data)
            if (preloadStrategy != null) {
                // The strategy always goes to the global cache manager, and is also given to the
                // source when the source is a CachingDataSource.
                if (source is CachingDataSource) {
                    source.setPreloadStrategy(preloadStrategy)
                }
                IMediaCacheManager.Factory.getManager().setPreloadStrategy(preloadStrategy)
            }
        }
    }

    private fun ensurePlayer() {
        if (player != null) {
            return
        }
        val playerHost = PlayerHost.createFragment(businessType)
        // Observers are notified before player is assigned; the stored autoNext is then replayed
        // so a value set before creation still applies.
        observers.forEachElement { it.onPlayerAttached(playerHost) }
        player = playerHost
        setAutoNext(autoNext)
    }

    private fun createPreloadStrategy(
        dataSource: VideoSource,
        data: CommonData?
    ): IMediaPreloadStrategy? {
        // Null data counts as UGC, but no strategy is made unless mEnableDefaultPreloadStrategy is
        // true.
        val type = data?.mType ?: BusinessType.TYPE_UGC
        if (data?.mEnableDefaultPreloadStrategy == true &&
            (BusinessType.TYPE_UGC == type || BusinessType.TYPE_PGC == type)
        ) {
            return DefaultPreloadStrategy(dataSource)
        }
        return null
    }

    fun setAutoNext(autoNext: Boolean) {
        this.autoNext = autoNext
        player?.setAutoNext(autoNext)
    }

    private fun updateBusinessType(data: CommonData) {
        // Returns early when the type is unchanged; otherwise an existing player is switched to
        // the new type instead of being recreated.
        if (businessType == data.mType && (BusinessType.TYPE_UGC != businessType || BusinessType.TYPE_PGC != businessType)) {
            return
        }
        businessType = data.mType
        player?.setBusinessType(data.mType)
    }

    private fun bindEventBus(data: CommonData?) {
        val eventBus = data?.mPlayerEventBus
        eventBus?.let { player?.bindEventBus(it) }
    }

    fun onPlayerReady(isFirst: Boolean) {
        player?.setFirstItem(isFirst)
    }

    fun dispatchKey(event: KeyEvent): Boolean {
        return player?.dispatchKeyEvent(event) ?: false
    }

    fun getPlayerState(): Int {
        // Reports the current item index, or 0 when there is no player or no playable params.
        return player?.getPlayableParams()?.currentIndex ?: 0
    }

    fun getPlayerInfo(): PlayerInfo? {
        return player?.getPlayerService()
    }

    companion object

}
