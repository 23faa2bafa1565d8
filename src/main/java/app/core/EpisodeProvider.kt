package app.core

import com.bilibili.model.pgc.BangumiSeason

/** The episodes a row of the episode menu shows, with the selected one. */
interface EpisodeProvider {
    val selectedPosition: Int

    fun setSelectedPosition(position: Int)

    val episodes: List<BangumiSeason.Episode>

    val title: String?
}
