/*
 * Connects a ChronosService to the player. onCreate registers a holder for the service with the
 * player's service manager, gives the service a query object that reports the current work and
 * video, and listens for item starts so it can push updates. createView hands the service a
 * ViewCacheLayout to draw into. setPlayerContainer must run before onCreate because
 * mPlayerContainer is lateinit, and onDestroy clears the observer and removes the registration and
 * the listener.
 */
package app.core

import android.content.Context
import android.view.View
import com.bilibili.player.chronos.rpc.local.model.CurrentWork
import com.bilibili.player.chronos.rpc.local.model.CurrentWorkInfo
import com.bilibili.player.chronos.rpc.local.model.RelationShipChain
import com.bilibili.player.container.subtitle.service.ChronosService

class ChronosPlugin : ScopedHost {
    private var serviceHolder = ComponentProvider.Holder<ChronosService>()
    private val currentWorkProvider = CurrentWorkProvider()
    private val playbackListener = PlaybackListener()
    private lateinit var mPlayerContainer: PlayerContainer

    override fun onCreate(data: PlayerBundle?) {
        mPlayerContainer.run {
            // Every use of serviceHolder.get() goes through ?., so nothing is sent to the service
            // while the holder is empty.
            serviceManager.register(ComponentProvider.TypedDescriptor.of(ChronosService::class.java), serviceHolder)

            serviceHolder.get()
                ?.setObserver(currentWorkProvider)

            layoutManager.addListener(playbackListener)
        }
    }

    /**
     * Returns the layout even when no service is held; in that case nothing is attached to it.
     */
    fun createView(context: Context): View {
        val cacheLayout = ViewCacheLayout(context)
        serviceHolder
            .get()
            ?.attachView(cacheLayout)

        return cacheLayout
    }




    override fun onDestroy() {
        serviceHolder
            .get()
            ?.run {
                // Runs first, while the holder still reaches the service and before the
                // registration is removed.
                clearObserver()
            }

        mPlayerContainer.run {
            serviceManager.unregister(ComponentProvider.TypedDescriptor.of(ChronosService::class.java), serviceHolder)

            layoutManager.removeListener(playbackListener)
        }
    }

    override fun setPlayerContainer(playerContainer: PlayerContainer) {
        mPlayerContainer = playerContainer
    }

    inner class PlaybackListener : VideoPlaybackDirector.PlaybackListener {
        override fun onItemStart(
            playable: PlaylistItem,
            video: Video
        ) {
            // Skips the update when there are no current playable params.
            val playableParam =
                mPlayerContainer.layoutManager.getCurrentPlayableParamsV2() ?: return
            serviceHolder.get()?.run {
                // Passes pickFallbackValue as the work id and pickPreferredValue as the video id,
                // the same mapping that getCurrentWork uses.
                updateCurrentWork(playableParam.pickFallbackValue(), playableParam.pickPreferredValue())
            }
        }

    }

    inner class CurrentWorkProvider : CurrentWorkQuery {
        override fun getCurrentWork(): CurrentWork.Result? {
            return CurrentWork.Result().apply {
                // Builds a new result on each call from the params that are current at that
                // moment.
                val playable = mPlayerContainer.layoutManager.getCurrentPlayableParamsV2()
                work_id = playable.pickFallbackValue()
                video_id = playable.pickPreferredValue()
            }
        }

        override fun getCurrentWorkInfo(): CurrentWorkInfo.Result? {
            return CurrentWorkInfo.Result().apply {
                val playable = mPlayerContainer.layoutManager.getCurrentPlayableParamsV2()
                val playList = mPlayerContainer.layoutManager.getSource()
                // This return is non-local, so the whole method returns null when the current
                // params or the playlist is missing.
                if (playable == null || playList == null) {
                    return null
                }
                work_id = playable.pickFallbackValue()
                // Collects params for each episode index from 0 until episodeCount and drops the
                // indexes that toPlayable cannot resolve. A missing video gives an empty list,
                // which toVideoIds turns into null.
                video_list = toVideoIds(mPlayerContainer.layoutManager.getVideo()?.let { video ->
                    (0 until playList.episodeCount(video)).mapNotNull { playList.toPlayable(video, it) }
                }.orEmpty())
                video_id = playable.pickPreferredValue()
                // The duration comes from the player core and is widened to Long.
                duration = mPlayerContainer.playerCoreService.getDuration().toLong()
            }
        }

        /**
         * Callers always get null here.
         */
        override fun getRelationShip(): RelationShipChain.Result? {
            return null
        }

        /**
         * Maps each entry to its pickPreferredValue in playlist order, so three episodes give a
         * three-element array. An empty list gives null, not an empty array.
         */
        fun toVideoIds(playlist: List<Video.PlayableParams>): Array<String>? {
            if (playlist.isEmpty()) {
                return null
            }
            return Array(playlist.size) { index ->
                playlist[index].pickPreferredValue()
            }
        }

        /**
         * Reports every param type as unavailable.
         */
        override fun isAvailable(type: CurrentWork.Param): Boolean {
            return false
        }

    }
}
