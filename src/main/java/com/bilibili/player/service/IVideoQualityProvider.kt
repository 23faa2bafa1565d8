/*
 * Contract that returns a quality value, told which playback path is asking.
 */
package com.bilibili.player.service

interface IVideoQualityProvider {
    fun resolveQuality(from: ResolveFrom): Int

    enum class ResolveFrom {
        NORMAL_PLAY,
        UPDATE_MEDIA_RESOURCE,
        RELOAD,
        ASSET_ITEM_UPDATE;
    }
}
