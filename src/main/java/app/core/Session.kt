package app.core

import tv.danmaku.ijk.media.player.IjkCodecHelper

/** The playing session's device settings: whether 4K (UHD) streams are asked for. */
object Session {
    /** True when the best HEVC decoder of the device plays UHD. */
    @JvmStatic
    fun isEnabled(): Boolean = IjkCodecHelper.isUhdSupport(IjkCodecHelper.getBestCodecName("video/hevc"))
}
