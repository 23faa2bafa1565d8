/*
 * Abstract base for playback delegates. attach stores the container, takes its core and resolve
 * services and keeps the item listener. After that, the shared helpers read the current media and
 * video from subclass overrides and report readiness, start and selection to that listener. attach
 * must run before any member that touches the lateinit fields, or they throw
 * UninitializedPropertyAccessException. Subclasses supply loading, quality, looping and release.
 * storage stays null unless attachStorage is called.
 */
package app.core

import androidx.annotation.CallSuper
import com.bilibili.player.resource.MediaResource

abstract class BasePlayerDelegate : TypeHandler {
    @Suppress("MemberVisibilityCanBePrivate")
    lateinit var mPlayerContainer: PlayerContainer

    lateinit var mVideoPlayEventDispatcher: VideoPlaybackDirector.ItemListener

    @Suppress("MemberVisibilityCanBePrivate")
    lateinit var mPlayerResolveService: ResolveRepository

    @Suppress("MemberVisibilityCanBePrivate")
    lateinit var mPlayerCoreService: PlayerCoreService

    // The subtitle service comes with the subtitles:
    // @Suppress("MemberVisibilityCanBePrivate")
    // lateinit var mSubtitleService: SubtitleService

    var storage : MediaStorage<out ProgressValue>? = null
        private set

    /**
     * Overrides must call super, or the lateinit services stay unassigned.
     */
    @CallSuper
    open fun attach(playerContainer: PlayerContainer, dispatcher: VideoPlaybackDirector.ItemListener) {
        this.mPlayerContainer = playerContainer

        mPlayerCoreService = playerContainer.playerCoreService
        mPlayerResolveService = playerContainer.resolveService
        // mSubtitleService = playerContainer!!.getSubtitleController()

        this.mVideoPlayEventDispatcher  = dispatcher
    }

    open fun attachStorage(storage: MediaStorage<out ProgressValue>) {
        this.storage = storage
    }

    open fun attachDelegate(delegate: PlayerSessionListener) {
    }


    // Falls back to the user's expected quality (64 when unset).
    fun getExpectedQuality(): Int {
        return mPlayerContainer.settingsStore.getInt("player_param_quality_user_expected", 64)
    }


    abstract fun prepareVideo(video: Video)
    abstract fun playVideo(video: Video, dataSource: VideoSource, firstPlay: Boolean)
    abstract fun setQuality(quality: Int)


    /**
     * Does nothing unless both current media and video exist. It always reports the item ready,
     * and reports video start only while isReady returns false.
     */
    open fun startPlayback() {
        val mediaEntry = getCurrentMedia() ?: return
        val video = getCurrentVideo() ?: return

        mVideoPlayEventDispatcher.onItemReady(mediaEntry, video)

        if (!isReady()) {
            mVideoPlayEventDispatcher.onVideoStart(video)
        }
    }

    abstract fun loadVideo(video: Video)

    abstract fun setAutoStart(autoStart: Boolean)

    abstract fun isReady(): Boolean

    abstract fun start()

    /**
     * The listener decides whether the item may play; returns false when either the current media
     * or video is null.
     */
    open fun canPlay(): Boolean {
        val mediaEntry = getCurrentMedia() ?: return false
        val video = getCurrentVideo() ?: return false

        return mVideoPlayEventDispatcher.onItemSelecting(mediaEntry, video)
    }

    /**
     * Returns the layout manager's item index, not a playback time position.
     */
    fun getCurrentPosition() =  mPlayerContainer.layoutManager.getIndex()


    abstract fun getCurrentVideo(): Video?

    abstract fun getCurrentMedia(): PlaylistItem?

    open fun restoreState(bundle: PlayerBundle?) {
    }

    abstract fun getMediaResource(reason: Int): MediaResource?

    abstract fun setLooping(loop: Boolean)

    abstract fun release()

    companion object
}
