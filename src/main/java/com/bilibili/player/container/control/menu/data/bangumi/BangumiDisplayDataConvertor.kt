package com.bilibili.player.container.control.menu.data.bangumi

import app.core.Logger2
import app.core.PlayerContainer
import app.core.PlayerMediaParams
import app.core.Video
import com.bilibili.model.DisplayData
import com.bilibili.model.TabData
import com.bilibili.model.TabModuleData
import com.bilibili.model.pgc.BangumiSeason

public object BangumiDisplayDataConvertor {

    fun convertToHorizontalTabData(
        bangumiSeason: BangumiSeason,
        playerContainer: PlayerContainer?
    ): List<DisplayData> {
        val displays = ArrayList<DisplayData>()
        val list = convertTabList(bangumiSeason, playerContainer)
        // A null tab list still yields one TabModuleData.
        displays.add(TabModuleData(list))
        return displays
    }

    fun convertToVerticalTabData(
        playerContainer: PlayerContainer?
    ): List<DisplayData>? {
        (playerContainer?.playbackDirector?.currentVideo?.extra as? BangumiSeason)?.let {
            // Null when there is no current video or its extra is not a BangumiSeason.
            return convertTabList(it, playerContainer)
        }
        return null
    }

    fun convertToTabData(
        playerContainer: PlayerContainer?
    ): DisplayData? {
        (playerContainer?.playbackDirector?.currentVideo?.extra as? BangumiSeason)?.let {
            val list = convertTabList(it, playerContainer)
            return TabModuleData(list)
        }
        return null
    }

    private fun convertTabList(
        detail: BangumiSeason?,
        playerContainer: PlayerContainer?
    ): List<TabData>? {
        // Null when the season or its sections are null. Otherwise there is one TabData per
        // section, in order.
        return detail?.sections?.map { section ->
            run {
                val index = section.episodes?.let { episodes ->
                    val params = playerContainer?.playbackDirector?.let { director ->
                        // Only subclasses of Video.PlayableParams are accepted here
                        if (PlayerMediaParams::class.java.superclass != Video.PlayableParams::class.java) {
                            Logger2.e("BiliPlayerV2", "error playable params ,clazz:${PlayerMediaParams::class.java}")
                            throw IllegalArgumentException("current param is not Video.PlayableParams")
                        }
                        director.currentPlayableParams as? PlayerMediaParams
                    }
                    // Gives -1 when no episode matches. 0 comes only from a section with no
                    // episode list.
                    episodes.indexOfFirst {
                        it.episode_id == params?.name
                    }
                } ?: 0
                TabData(section, index)
            }
        }
    }
}
