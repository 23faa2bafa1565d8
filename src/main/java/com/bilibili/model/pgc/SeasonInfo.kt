/*
 * Serializable PlayCard subtype whose string fields default to empty, while badge has no default,
 * so default decoding requires it.
 */
package com.bilibili.model.pgc

import com.bilibili.model.Badge
import kotlinx.serialization.Serializable

@Serializable
data class SeasonInfo(
    val season_id: String? = "",
    val title: String? = "",
    val update_info: String? = "",
    val cover: String? = "",
    var badge: Badge?
): PlayCard()
