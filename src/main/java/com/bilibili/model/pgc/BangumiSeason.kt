/*
 * Models a serializable season whose sections hold episodes, and flattens those episodes into a
 * single ordered list. The seasonAllEpisodes getter rebuilds that list on every access, and both
 * getPlayIndexByEp and isSeasonHasEpisode read through it.
 */
package com.bilibili.model.pgc

import kotlinx.serialization.Serializable

@Serializable
data class BangumiSeason(
    val season_id: String?,
    val tags: List<String>?,
    val union_info: String?,
    val desc: String? = "",
    val title: String? = "",
    val views: String? = "",
    val sub_type: Long = 0L,
    val cover: String? = null,
    val sections: List<BangumiSection>?,
    val series: List<SeasonInfo>?,
    val related: List<SeasonInfo>?,
    val user_status: UserStatus?,
) {
    @Serializable
    data class BangumiSection(
        val title: String? = "",
        val episodes: List<Episode>?,
    )

    @Serializable
    data class Episode(
        var episode_id: String? = "",
        var short_title: String? = "",
        var badge: String? = "",
    ) : PlayCard()

    /**
     * Matches by data-class equality on the episode's constructor fields. It returns the first
     * match's position across all sections, so the third episode overall gives 2, and -1 when
     * nothing matches or there are no episodes.
     */
    fun getPlayIndexByEp(selectedEp: Episode): Int {
        seasonAllEpisodes?.let {
            it.forEachIndexed { index, episode ->
                if (episode == selectedEp) return index
            }
        }

        return -1
    }

    val seasonAllEpisodes: List<Episode>?
        get() {
            var tempEpisodes: MutableList<Episode>? = null

            sections?.forEach {
                it.episodes?.forEach {
                    // The list is created lazily, so the getter returns null, never an empty list,
                    // when no section has episodes.
                    if (tempEpisodes == null) {
                        tempEpisodes = ArrayList()
                    }
                    tempEpisodes?.add(it)
                }
            }

            return tempEpisodes
        }

    val isSeasonHasEpisode: Boolean
        get() = (seasonAllEpisodes?.size ?: 0) != 0

    override fun toString(): String {
        return "BangumiSeason(season_id=$season_id, title=$title, views=$views, sections=$sections)"
    }
}
