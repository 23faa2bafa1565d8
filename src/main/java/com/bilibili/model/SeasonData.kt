/*
 * PlayData subtype that carries a non-null list of related SeasonInfo entries.
 */
package com.bilibili.model

import com.bilibili.model.pgc.SeasonInfo

data class SeasonData(
    var relatedData: List<SeasonInfo>,
) : PlayData()
