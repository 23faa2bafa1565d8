/*
 * A display item holding an optional bangumi section, with a selection index that defaults to -1.
 */
package com.bilibili.model

import com.bilibili.model.pgc.BangumiSeason

data class TabData(
    var sectionData: BangumiSeason.BangumiSection? = null,
    var selectedPos: Int = -1
) : DisplayData()
