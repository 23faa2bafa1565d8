/*
 * Holds the tab data shown for a PGC season together with its episode list and selected index, and
 * exposes them through EpisodeProvider. bindTabData replaces all three at once. After that, the
 * index can be moved on its own through setSelectedPosition.
 */
package app.core

import com.bilibili.model.TabData
import com.bilibili.model.pgc.BangumiSeason

/**
 * 记录PGC当前展示数据及选集
 *
 */
class EpisodeSelection : EpisodeProvider {
    var tabData: TabData? = null
        private set
    private var episodeList: List<BangumiSeason.Episode>? = null
    private var selectedPos = -1
    fun reset() {
        tabData = null
        if (episodeList != null) {
            episodeList = null
        }
        selectedPos = -1
    }

    val selectedEpisode: BangumiSeason.Episode?
         get() {
            // Gives null for a missing or empty list or an index out of range. For example, with 3
            // episodes, index 3 or -1 yields null.
            return if (episodeList == null || episodeList!!.isEmpty() || selectedPos < 0 || episodeList!!.size <= selectedPos) {
                null
            } else episodeList!![selectedPos]
        }

    fun bindTabData(data: TabData?) {
        reset()
        tabData = data
        if (tabData != null) {
            // The list comes from the new tab's section data and the index from the tab itself,
            // without checking it against the list size.
            episodeList = data?.sectionData?.episodes
            selectedPos = tabData!!.selectedPos
        }
    }

    override val selectedPosition: Int
        get() = selectedPos

    override fun setSelectedPosition(position: Int) {
        selectedPos = position
    }

    override val episodes: List<BangumiSeason.Episode>
        get() = if (episodeList == null) {
            emptyList()
        } else episodeList!!
    override val title: String?
        get() = if (tabData == null) null else tabData?.sectionData?.title


}
