/*
 * Carries a mutable list of BangumiSeason sections as a PlayData subclass.
 */
package com.bilibili.model

import com.bilibili.model.pgc.BangumiSeason

data class EpData(
    var sections: List<BangumiSeason.BangumiSection>
) : PlayData()
