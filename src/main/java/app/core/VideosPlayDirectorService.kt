/*
 * Shared state is the current position (videoIndex, itemIndex), the current video, item and
 * delegate, and the set of attached delegates; only play(index, itemIndex) moves the position,
 * whether it is called from outside or from the completion listener. setPlayerContainer has to run
 * before onCreate and before the first play, because the lateinit container is read both when the
 * state listener is registered and when a delegate is attached. Delegates report back through
 * itemListener, which only tracks the current item and forwards to the playback listeners.
 * onDestroy detaches the state listener, releases each attached delegate once and drops all
 * listeners.
 */
package app.core

import android.util.SparseArray
import com.bilibili.player.event.PlayerEventBus
import com.bilibili.player.resource.MediaResource
import com.bilibili.player.service.IVideoQualityProvider
import java.util.LinkedList

/**
 * The player's play director (PlayerContainer.layoutManager). It keeps the video source and the
 * position in it (video index, item index), hands each video to the delegate registered for its
 * type ([addHandler]; [DefaultPlayerDelegate] otherwise), and tells its playback listeners what
 * the delegates report. When the player core completes an item, the next item or video plays if
 * auto play or loop is on; otherwise the playlist is complete ([VideoPlaybackDirector.PlaybackListener.onComplete],
 * then onFinish).
 */
class VideosPlayDirectorService : VideoPlaybackDirector {
    private lateinit var container: PlayerContainer
    private var source: VideoSource? = null
    private val listeners = DeferredCollections.deferList(LinkedList<VideoPlaybackDirector.PlaybackListener>())
    private val handlers = SparseArray<TypeHandler>()
    private val defaultHandler = DefaultPlayerDelegate()
    /**
     * Delegates already attached to the container: a delegate is attached on its first use in
     * handlerFor and released in onDestroy, and the set's add result keeps each one from being
     * attached twice.
     */
    private val attachedHandlers = LinkedHashSet<BasePlayerDelegate>()
    private var currentHandler: BasePlayerDelegate? = null
    private var resolveProvider: ItemCounter? = null
    private var dataProvider: MediaResourceResolverProvider? = null
    private var storage: PlayableFactory<*>? = null
    private var qualityProvider: IVideoQualityProvider? = null
    private var eventBus: PlayerEventBus? = null
    private var autoPlay = true
    private var loop = false
    private var videoIndex = 0
    private var itemIndex = 0
    private var currentVideo: Video? = null
    private var currentItem: PlaylistItem? = null
    /**
     * Passed to playVideo as true only on the first play call after construction; every later call
     * passes false.
     */
    private var firstPlay = true

    /** What the delegates report, passed on to the playback listeners. */
    private val itemListener = object : VideoPlaybackDirector.ItemListener {
        override fun onItemSelected(item: PlaylistItem, video: Video) {
            val old = currentItem
            currentItem = item
            // A switch is reported only when an earlier item exists and differs, so the first
            // selection and a repeated selection of the same item only update currentItem.
            if (old != null && old != item) {
                listeners.forEachElement { it.onSwitch(old, item, video) }
            }
        }

        override fun onItemReplaced(old: PlaylistItem, newItem: PlaylistItem, video: Video) {
            listeners.forEachElement { it.onSwitch(old, newItem, video) }
        }

        override fun onItemReady(item: PlaylistItem, video: Video) {
            listeners.forEachElement { it.onItemStart(item, video) }
        }

        override fun onItemSelecting(item: PlaylistItem, video: Video): Boolean {
            // Every listener is asked even after one has intercepted, so each sees the item; the
            // result is false when any of them returned true.
            var intercepted = false
            listeners.forEachElement { if (it.interceptPlaySource(item, video)) intercepted = true }
            return !intercepted
        }

        override fun onErrorTasks(
            video: Video,
            playableParams: Video.PlayableParams,
            errorTasks: List<MediaResolveTask<*, *>>
        ) {
            listeners.forEachElement { it.onResolveFailedList(video, playableParams, errorTasks) }
        }

        override fun onCompleteAll() {
            // Every listener gets onComplete before any listener gets onFinish.
            listeners.forEachElement { it.onComplete() }
            listeners.forEachElement { it.onFinish() }
        }

        override fun onQuality(quality: Int, success: Boolean) {
            listeners.forEachElement { it.onQuality(quality, success) }
        }

        override fun onVideoStart(video: Video) {
            listeners.forEachElement { it.onVideoPrepared(video) }
        }

        override fun onVideoEnd(video: Video) {
            listeners.forEachElement { it.onRelease(video) }
        }

        override fun onResolveSucceed(video: Video, playableParams: Video.PlayableParams, result: MediaResource) {
            listeners.forEachElement { it.onStart() }
        }
    }

    /** The core completed the current item (state 6). */
    private val completionListener = object : StateListener {
        override fun onStateChanged(state: Int) {
            val video = currentVideo ?: return
            // Before any item was selected, an item built from the current index is passed so that
            // onItemEnd still receives one.
            val item = currentItem ?: PlaylistItem(itemIndex)
            listeners.forEachElement { it.onItemEnd(item, video) }
            val src = source ?: return
            // The order of the branches matters: items of the current video come before the next
            // video. Example with auto play on: a video of 3 items at itemIndex 2 and a source of
            // 2 videos at videoIndex 0 gives 3 < 3 false, then 1 < 2 true, so play(1, 0) runs; at
            // videoIndex 1 the playlist completes.
            when {
                !autoPlay && !loop -> itemListener.onCompleteAll()
                itemIndex + 1 < src.episodeCount(video) -> play(videoIndex, itemIndex + 1)
                videoIndex + 1 < src.videoCount() -> {
                    itemListener.onVideoEnd(video)
                    play(videoIndex + 1, 0)
                }
                else -> itemListener.onCompleteAll()
            }
        }
    }

    override fun setPlayerContainer(playerContainer: PlayerContainer) {
        container = playerContainer
    }

    override fun onCreate(bundle: PlayerBundle?) {
        // onStateChanged ignores its state argument, so this registration for state 6 is the only
        // thing that limits it to completion.
        container.playerCoreService.addStateListener(completionListener, 6)
    }

    override fun onDestroy() {
        container.playerCoreService.removeStateListener(completionListener)
        attachedHandlers.forEach { it.release() }
        attachedHandlers.clear()
        listeners.clear()
    }

    override fun getSource(): VideoSource? = source

    override fun setSource(source: VideoSource) {
        this.source = source
    }

    override fun addListener(listener: VideoPlaybackDirector.PlaybackListener) {
        // Duplicate adds are ignored, so a listener hears each event once.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun removeListener(listener: VideoPlaybackDirector.PlaybackListener) {
        listeners.remove(listener)
    }

    override fun addHandler(type: Int, handler: TypeHandler) {
        handlers.put(type, handler)
    }

    override fun setResolveProvider(provider: ItemCounter?) {
        resolveProvider = provider
    }

    override fun setDataProvider(provider: MediaResourceResolverProvider) {
        dataProvider = provider
    }

    /**
     * Throws IllegalStateException when no data provider has been set.
     */
    override fun getDataProvider(): MediaResourceResolverProvider =
        checkNotNull(dataProvider) { "the play director has no data provider" }

    override fun setStorage(storage: PlayableFactory<*>) {
        this.storage = storage
    }

    /** Plays the current item again: resolved anew, started when [startPlayer] is set. */
    override fun start(startPlayer: Boolean) {
        // Does nothing until play has set a current video and delegate.
        val video = currentVideo ?: return
        val handler = currentHandler ?: return
        handler.setAutoStart(startPlayer)
        handler.prepareVideo(video)
    }

    override fun hasNext(): Boolean {
        val src = source ?: return false
        val video = currentVideo ?: return false
        return itemIndex + 1 < src.episodeCount(video) || videoIndex + 1 < src.videoCount()
    }

    override fun play(index: Int, itemIndex: Int) {
        val src = source ?: return
        val video = src.getVideo(index) ?: return
        val old = currentVideo
        videoIndex = index
        this.itemIndex = itemIndex
        val handler = handlerFor(video)
        // currentItem is cleared when the video changes, so the new video's first selection is not
        // reported as a switch away from the old video's item.
        if (old != null && old != video) {
            listeners.forEachElement { it.onVideoChanged(old, video) }
            currentItem = null
        }
        currentVideo = video
        currentHandler = handler
        // Loop and auto start are set on the delegate before playVideo; a later start(false) can
        // turn auto start off for a replay.
        handler.setLooping(loop)
        handler.setAutoStart(true)
        handler.playVideo(video, src, firstPlay)
        firstPlay = false
    }

    private fun handlerFor(video: Video): BasePlayerDelegate {
        // An unregistered type, or a registered handler that is not a BasePlayerDelegate, falls
        // back to the default delegate.
        val handler = handlers[video.type] as? BasePlayerDelegate ?: defaultHandler
        if (attachedHandlers.add(handler)) {
            handler.attach(container, itemListener)
        }
        return handler
    }

    override fun setAutoPlayEnabled(enable: Boolean) {
        autoPlay = enable
    }

    override fun setEventBus(eventBus: PlayerEventBus) {
        this.eventBus = eventBus
    }

    override fun getEventBus(): PlayerEventBus? = eventBus

    /**
     * This is the item index within the current video, not the video index.
     */
    override fun getIndex(): Int = itemIndex

    @Deprecated(message = "use getCurrentPlayableParamsV2")
    override fun getPlayableParams(): Video.PlayableParams? = getCurrentPlayableParamsV2()

    override fun getCurrentPlayableParamsV2(): Video.PlayableParams? {
        val video = currentVideo ?: return null
        return source?.toPlayable(video, itemIndex)
    }

    override fun getVideo(): Video? = currentVideo

    override fun size(): Int = source?.videoCount() ?: 0

    override fun setLoop(loop: Boolean) {
        this.loop = loop
        // The current delegate gets the new value now; later delegates get it in play.
        currentHandler?.setLooping(loop)
    }

    override fun setQualityProvider(provider: IVideoQualityProvider?) {
        qualityProvider = provider
    }

    override fun setQuality(quality: Int, byUser: Boolean) {
        // Has no effect before the first play, when there is no current delegate.
        currentHandler?.setQuality(quality)
    }
}
