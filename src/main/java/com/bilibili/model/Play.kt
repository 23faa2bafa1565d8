/*
 * List entry pairing a renamable name with a ListType and optional PlayData.
 */
package com.bilibili.model

data class Play(
    var name: String?,
    val type: ListType,
    val data: PlayData?
)
