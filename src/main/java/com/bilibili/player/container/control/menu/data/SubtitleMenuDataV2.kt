package com.bilibili.player.container.control.menu.data

import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.BaseTabInfo
import app.core.PlayerContainer
import app.core.PlayerMenuPage
import app.core.ScrollListener
import com.bilibili.model.TVSubtitle
import com.bilibili.player.container.control.menu.adapter.SubtitleAdapterV2

/**
 * The subtitle menu (type "5"): one entry, the playing video's subtitle set as the subtitle service
 * ([PlayerContainer.subtitleController]) holds it, shown by [SubtitleAdapterV2] as the language and
 * size tabs. Empty, and so not shown, while the video has no subtitles.
 */
class SubtitleMenuDataV2(first_type: Int, title: String, focusPos: Int, mPlayerContainer: PlayerContainer) :
    MenuStruct<TVSubtitle>(first_type, title, focusPos, mPlayerContainer) {

    override fun secondaryList(foreRefresh: Boolean): List<TVSubtitle>? {
        val service = mPlayerContainer.subtitleController
        val items = service.subtitleItems()
        if (items.isNullOrEmpty()) return null
        selectedPos = 0
        return listOf(TVSubtitle(title, service.currentSubtitle()?.subtitle_lang, items))
    }

    override fun getTabInfo(): PlayerMenuPage = SubtitleTabInfo(this)

    class SubtitleTabInfo(menuData: SubtitleMenuDataV2) : BaseTabInfo<SubtitleMenuDataV2>(menuData) {
        override fun getRecyclerViewAdapter(): RecyclerView.Adapter<*> = SubtitleAdapterV2(menuData)

        override fun getTabTitle(): String = menuData.title

        /** The settings view ([com.bilibili.player.container.unite.ui.BottomVerticalView]) of the subtitle set. */
        private fun settingsView(): View? = mRecyclerView?.layoutManager?.findViewByPosition(0)

        override fun dispatchKeyEvent(event: KeyEvent): Boolean = settingsView()?.dispatchKeyEvent(event) ?: false

        /** The focus goes to the settings' tab strip (languages, sizes), on the tab last chosen. */
        override fun requestFocus() {
            (settingsView() as? ScrollListener)?.onScroll(true)
        }

        override fun clearFocus() {
            (settingsView() as? ScrollListener)?.onScrollReset()
        }
    }
}
