package com.bilibili.player.container.control.menu.data

import androidx.recyclerview.widget.RecyclerView
import app.core.BaseTabInfo
import app.core.PlayerContainer
import app.core.PlayerMenuPage
import com.bilibili.model.TVSubtitle
import com.bilibili.player.container.control.menu.adapter.SubtitleAdapterV2

/**
 * The subtitle menu (type "5"): one entry, the playing video's subtitle set as the subtitle service
 * ([PlayerContainer.layerContainer]) holds it, shown by [SubtitleAdapterV2] as the language and
 * size tabs. Empty, and so not shown, while the video has no subtitles.
 */
class SubtitleMenuDataV2(first_type: Int, title: String, focusPos: Int, mPlayerContainer: PlayerContainer) :
    MenuStruct<TVSubtitle>(first_type, title, focusPos, mPlayerContainer) {

    override fun secondaryList(foreRefresh: Boolean): List<TVSubtitle>? {
        val service = mPlayerContainer.layerContainer
        val items = service.subtitleItems()
        if (items.isNullOrEmpty()) return null
        selectedPos = 0
        return listOf(TVSubtitle(title, service.currentSubtitle()?.subtitle_lang, items))
    }

    override fun getTabInfo(): PlayerMenuPage = SubtitleTabInfo(this)

    class SubtitleTabInfo(menuData: SubtitleMenuDataV2) : BaseTabInfo<SubtitleMenuDataV2>(menuData) {
        override fun getRecyclerViewAdapter(): RecyclerView.Adapter<*> = SubtitleAdapterV2(menuData)

        override fun getTabTitle(): String = menuData.title
    }
}
