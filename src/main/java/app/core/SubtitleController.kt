/*
 * Loads, chooses and announces subtitles for the playing video. When the player core reports state
 * 3, a resolve task fetches the list. updateSubtitles drops replies that are for another video,
 * picks an item by the server's suggested key or else by the saved language, tells subtitle
 * observers of the list, and then selects the item. Selection and size changes go to
 * SubtitleListeners, with a toast when the user acted. setPlayerContainer must run before
 * onCreate, which reads the core service.
 */
package app.core

import android.text.TextUtils
import com.bilibili.model.SubtitleSize
import com.bilibili.model.TVSubtitle
import com.bilibili.model.TVSubtitleItem
import com.bilibili.player.container.toast.PlayerToast
import java.util.LinkedList

class SubtitleController : SubtitleController2, StateListener {
    private lateinit var playerContainer: PlayerContainer
    private lateinit var coreService: PlayerCoreService
    private var subtitle: TVSubtitle? = null
    /**
     * The chosen item; it is independent of selectedIndex, which only selectSubtitle(Int) sets.
     */
    private var selectedItem: TVSubtitleItem? = null
    private var selectedIndex: Int = 0
    /**
     * Only stored by onSubtitleTabSelected and returned by subtitleStyle.
     */
    private var settingsTab: Int = 0
    /**
     * Id of the latest resolve request; it is used to remove that request and cleared only by
     * cancelResolve.
     */
    private var resolveId: String? = null
    /**
     * These listeners receive both size changes and selection events, while subtitleObservers
     * receive only the list.
     */
    private val sizeObservers: DeferredCollections.DeferredList<SubtitleListener> =
        DeferredCollections.deferList(LinkedList())
    private val subtitleObservers: DeferredCollections.DeferredList<SubtitleObserver> =
        DeferredCollections.deferList(LinkedList())

    override fun onCreate(bundle: PlayerBundle?) {
        coreService = playerContainer.playerCoreService
        // Registers for states 3 and 6, though only 3 triggers a load.
        coreService.addStateListener(this, 3, 6)
    }

    /** Once the player has prepared a video (state 3), its subtitles are loaded. */
    override fun onStateChanged(state: Int) {
        if (state == 3) resolveSubtitles()
    }

    /**
     * Loads the subtitles of the playing video from the server ([TvSubtitleResolveTask], the
     * language last chosen preferred) on the player's resolve service, and takes the result in.
     */
    private fun resolveSubtitles() {
        val playable = playerContainer.layoutManager.getCurrentPlayableParamsV2() ?: return
        // The previous request is removed first, so only the newest one is tracked.
        resolveId?.let { playerContainer.resolveService.removeEntry(it) }
        // The language saved by applySubtitle is passed as the preference, and it falls back to an
        // empty default.
        val task = TvSubtitleResolveTask(playable, playerContainer.settingsStore.getString("key_subtitle_language", ""))
        val group = TaskGroup(listOf(task))
        group.setListener(object : TaskListener {
            override fun onTasksFinished(
                succeedTasks: List<MediaResolveTask<*, *>>,
                canceledTasks: List<MediaResolveTask<*, *>>,
                errorTasks: List<MediaResolveTask<*, *>>
            ) {
                // Only a successful finish of this task is taken in; a cancelled or failed task
                // leaves the current subtitles untouched.
                if (task in succeedTasks) updateSubtitles(task.getMediaResource())
            }
        })
        resolveId = playerContainer.resolveService.resolve2(group)
    }

    override fun subtitleStyle(): Int = settingsTab

    override fun onSubtitleTabSelected(position: Int) {
        settingsTab = position
    }

    override fun setSubtitleSize(subtitleSize: SubtitleSize) {
        // The toast title is the subtitle toast string formatted with the size name.
        val title =
            String.format(playerContainer.context.getString(JpStrings.subtitleToast), subtitleSize.name)
        val toast = PlayerToast.Builder()
            .gravity(17)
            .offset(32)
            .duration(2000L)
            .extra("extra_title", title)
            .build()
        playerContainer.toastLayer.showToast(toast)
        // Saves the font size, then tells every listener the new size value.
        ClientConfig.setSubtitleFontSize(playerContainer.context, subtitleSize.size)
        sizeObservers.forEachElement { dispatchSize(subtitleSize, it) }
    }

    /**
     * Stores the item and always notifies listeners. A toast appears only for user actions, and a
     * null item gives an empty title.
     */
    fun selectSubtitle(subtitle: TVSubtitleItem?, isByUser: Boolean = false) {
        selectedItem = subtitle
        sizeObservers.forEachElement { dispatchSelection(this, isByUser, it) }
        if (isByUser) {
            val title =
                String.format(
                    playerContainer.context.getString(JpStrings.subtitleToast),
                    subtitle?.title ?: ""
                )
            val toast = PlayerToast.Builder()
                .gravity(17)
                .offset(32)
                .duration(2000L)
                .extra("extra_title", title)
                .build()
            playerContainer.toastLayer.showToast(toast)
        }
    }

    override fun applySubtitle(subtitle: TVSubtitleItem, isByUser: Boolean) {
        // Saves the language before selecting, so the next load prefers it; a null language is
        // saved as empty.
        playerContainer.settingsStore.putString(
            "key_subtitle_language",
            subtitle.subtitle_lang ?: ""
        )
        selectSubtitle(subtitle, isByUser)
    }

    override fun updateSubtitles(reply: TVSubtitle?) {
        if (reply == null) {
            return
        }
        val playableParams = playerContainer.layoutManager.getPlayableParams()
        val originPage = playableParams?.submitUrl
        // With a submitUrl, the reply must match epid or avid: for epid 10 and avid 20, a reply
        // for video 30 is dropped with no state change. Without one, any reply is accepted.
        if (originPage != null) {
            val cid = originPage.epid
            val avid = originPage.avid
            if (reply.videoId != cid && reply.videoId != avid) {
                return
            }
        }
        subtitle = reply
        if (reply.subtitles != null) {
            val subtitleList = reply.subtitles
            val key = reply.subtitle_suggest_key
            // The suggested key is tried first, and the saved language only when that finds
            // nothing.
            selectedItem = SubtitleMatcher.findSubtitle(key, subtitleList)
            val preferenceValue =
                playerContainer.settingsStore.getString("key_subtitle_language", "")
            if (selectedItem == null) {
                selectedItem = SubtitleMatcher.findSubtitle(preferenceValue, subtitleList)
            }
        } else {
            selectedItem = null
        }
        // Observers get the list, which may be null, before any selection is dispatched.
        subtitleObservers.forEachElement { dispatchSubtitles(reply, it) }
        // Selection is dispatched only when the chosen item has a non-empty url; otherwise
        // selectedItem is set without telling listeners.
        if (!TextUtils.isEmpty(selectedItem?.url)) {
            selectSubtitle(selectedItem)
        }
    }

    override fun addListener(observer: SubtitleListener) {
        sizeObservers.add(observer)
    }

    override fun removeListener(observer: SubtitleListener) {
        sizeObservers.remove(observer)
    }

    override fun addObserver(observer: SubtitleObserver) {
        subtitleObservers.add(observer)
    }

    override fun removeObserver(observer: SubtitleObserver) {
        subtitleObservers.remove(observer)
    }

    override fun subtitleItems(): List<TVSubtitleItem>? = subtitle?.subtitles

    override fun currentSubtitle(): TVSubtitleItem? = selectedItem

    override fun currentIndex(): Int = selectedIndex

    /**
     * Only records the index for currentIndex; it neither changes selectedItem nor notifies
     * anyone.
     */
    override fun selectSubtitle(index: Int) {
        selectedIndex = index
    }

    override fun setPlayerContainer(playerContainer: PlayerContainer) {
        this.playerContainer = playerContainer
    }

    /**
     * Needs onCreate to have run first, since coreService is lateinit.
     */
    override fun onDestroy() {
        cancelResolve()
        coreService.removeStateListener(this)
    }

    override fun getLayerInfo(): ComponentProvider.ServiceInfo =
        super.getLayerInfo()

    /** Drops a subtitle load still under way. */
    private fun cancelResolve() {
        resolveId?.let { playerContainer.resolveService.removeEntry(it) }
        resolveId = null
    }

    companion object {
        @JvmStatic
        private fun dispatchSubtitles(subtitleData: TVSubtitle, observer: SubtitleObserver) {
            observer.onSubtitles(subtitleData.subtitles)
        }

        @JvmStatic
        private fun dispatchSize(size: SubtitleSize, observer: SubtitleListener) {
            observer.onSizeChanged(size.size)
        }

        @JvmStatic
        private fun dispatchSelection(
            controller: SubtitleController,
            userAction: Boolean,
            observer: SubtitleListener
        ) {
            // Reads the controller's item at dispatch time and sends it with the screen width and
            // a pixel offset from a dimension resource.
            val item = controller.selectedItem
            val screenWidth = ClientConfig.screenWidthOf(controller.playerContainer.context)
            val offset =
                controller.playerContainer.context.resources.getDimensionPixelOffset(SubtitleDimens.ITEM_OFFSET)
            observer.onSelected(item, screenWidth, offset, userAction)
        }
    }
}
