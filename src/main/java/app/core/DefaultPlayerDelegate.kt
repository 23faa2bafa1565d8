package app.core

import com.bilibili.player.resolve.AbsMediaResourceResolveTask
import com.bilibili.player.resource.MediaResource
import tv.danmaku.android.log.BLog

/**
 * The play director's default delegate: it plays the item the director points at of a video.
 * Selecting the item asks the director's listeners ([canPlay]); the item's playable is then
 * resolved through the resolve service with a task from the director's data provider, and the
 * media resource it gives is handed to the player core, starting at the video's progress (first
 * item) or at the item's saved progress. A failed resolve goes back to the director with its
 * error tasks.
 */
class DefaultPlayerDelegate : BasePlayerDelegate() {
    private var video: Video? = null
    private var source: VideoSource? = null
    private var media: PlaylistItem? = null
    private var resource: MediaResource? = null
    private var autoStart = true
    private var ready = false
    private var looping = false
    private var resolveId: String? = null
    private var sessionListener: PlayerSessionListener? = null

    override fun attachDelegate(delegate: PlayerSessionListener) {
        sessionListener = delegate
    }

    override fun playVideo(video: Video, dataSource: VideoSource, firstPlay: Boolean) {
        if (this.video != video) {
            ready = false
        }
        this.video = video
        this.source = dataSource
        val item = PlaylistItem(getCurrentPosition())
        media = item
        if (!canPlay()) {
            BLog.i(TAG, "item $item of video ${video.id} intercepted")
            return
        }
        mVideoPlayEventDispatcher.onItemSelected(item, video)
        sessionListener?.onItemSelected(item)
        prepareVideo(video)
    }

    /** Resolves the current item of [video] and plays it once resolved. */
    override fun prepareVideo(video: Video) {
        val item = media ?: return
        val playable = source?.toPlayable(video, item.mediaId) ?: return
        resolveId?.let { mPlayerResolveService.removeEntry(it) }
        val startPosition = startPositionOf(video, playable)
        val task = mPlayerContainer.layoutManager.getDataProvider().createResolveTask(
            mPlayerContainer.context, false, false, playable, startPosition, false
        )
        val group = TaskGroup(listOf(task))
        group.setListener(object : TaskListener {
            override fun onTasksFinished(
                succeedTasks: List<MediaResolveTask<*, *>>,
                canceledTasks: List<MediaResolveTask<*, *>>,
                errorTasks: List<MediaResolveTask<*, *>>
            ) {
                // A group replaced by a newer resolve (or canceled) reports nothing.
                if (group.isCanceled() && errorTasks.isEmpty()) return
                val entry = (succeedTasks.firstOrNull() as? AbsMediaResourceResolveTask)?.getMediaResource()
                if (entry != null) {
                    onResolved(video, item, playable, entry.resource, startPosition)
                } else {
                    mVideoPlayEventDispatcher.onErrorTasks(video, playable, errorTasks)
                }
            }
        })
        resolveId = mPlayerResolveService.resolve2(group)
    }

    private fun startPositionOf(video: Video, playable: Video.PlayableParams): Int {
        val progress = video.progress ?: 0
        // The video's own progress is where it was opened; later items start from their history.
        if (!ready && progress > 0) {
            return progress
        }
        return storage?.create(playable)?.progress?.takeIf { it > 0 } ?: 0
    }

    private fun onResolved(
        video: Video,
        item: PlaylistItem,
        playable: Video.PlayableParams,
        resolved: MediaResource,
        startPosition: Int
    ) {
        if (this.video != video || media != item) return
        resource = resolved
        mVideoPlayEventDispatcher.onResolveSucceed(video, playable, resolved)
        val params = mPlayerCoreService.getItemParamsEditor()
            .setStartPosition(startPosition.toLong())
            .setStartWhenPrepared(autoStart)
            .build()
        mPlayerCoreService.setMediaResource(resolved, autoStart, params)
        startPlayback()
        ready = true
    }

    override fun setQuality(quality: Int) {
        mPlayerCoreService.setQuality(quality)
    }

    override fun loadVideo(video: Video) {
        this.video = video
        ready = false
    }

    override fun setAutoStart(autoStart: Boolean) {
        this.autoStart = autoStart
    }

    override fun isReady(): Boolean = ready

    override fun start() {
        mPlayerCoreService.play()
    }

    override fun getCurrentVideo(): Video? = video

    override fun getCurrentMedia(): PlaylistItem? = media

    /** The resource of the current item; a reason other than a plain request resolves it again. */
    override fun getMediaResource(reason: Int): MediaResource? {
        if (reason != 0) {
            video?.let { prepareVideo(it) }
        }
        return resource
    }

    override fun setLooping(loop: Boolean) {
        looping = loop
    }

    override fun release() {
        resolveId?.let { mPlayerResolveService.removeEntry(it) }
        resolveId = null
        video = null
        media = null
        resource = null
        sessionListener = null
    }

    companion object {
        private const val TAG = "DefaultPlayerDelegate"
    }
}
