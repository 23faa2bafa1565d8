/*
 * Turns a bangumi season's sections into menu tab data, one TabData per section, each carrying the
 * position of the current episode. The public converters differ only in wrapping. The horizontal
 * one takes the season directly and returns a one-element list holding a TabModuleData. The other
 * two read the season from the current video's extra and return null when it is not a
 * BangumiSeason.
 */
package com.bilibili.player.container.control.menu.data.bangumi

import tv.danmaku.android.log.BLog

import app.core.PlayerContainer
import app.core.PlayerInfo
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
        displays.add(TabModuleData(list?.toMutableList()))
        return displays
    }

    fun convertToVerticalTabData(
        playerContainer: PlayerContainer?
    ): List<DisplayData>? {
        (playerContainer?.layoutManager?.getVideo()?.extra as? BangumiSeason)?.let {
            return convertTabList(it, playerContainer)
        }
        return null
    }

    fun convertToTabData(
        playerContainer: PlayerContainer?
    ): DisplayData? {
        (playerContainer?.layoutManager?.getVideo()?.extra as? BangumiSeason)?.let {
            val list = convertTabList(it, playerContainer)
            return TabModuleData(list?.toMutableList())
        }
        return null
    }

    private fun convertTabList(
        detail: BangumiSeason?,
        playerContainer: PlayerContainer?
    ): List<TabData>? {
        // A section with null episodes gets index 0. A section whose episodes have no episode_id
        // equal to the current PlayerInfo name gets -1 from indexOfFirst.
        return detail?.sections?.map { section ->
            run {
                val index = section.episodes?.let { episodes ->
                    val params = playerContainer?.layoutManager?.let { director ->
                        // Only subclasses of Video.PlayableParams are accepted here
                        if (PlayerInfo::class.java.superclass != Video.PlayableParams::class.java) {
                            BLog.e("BiliPlayerV2", "error playable params ,clazz:${PlayerInfo::class.java}")
                            throw IllegalArgumentException("current param is not Video.PlayableParams")
                        }
                        director.getCurrentPlayableParamsV2() as? PlayerInfo
                    }
                    episodes.indexOfFirst {
                        it.episode_id == params?.name
                    }
                } ?: 0
                TabData(section, index)
            }
        }
    }
}
