/*
 * Codec capability check that accepts any context and passes the window check, even for a null
 * manager, to IjkCodecHelper's HDR support test.
 */
package app.core

import android.content.Context
import android.view.WindowManager
import com.bilibili.player.codec.ICodecCapabilities
import tv.danmaku.ijk.media.player.IjkCodecHelper

class DefaultCodecCapabilities : ICodecCapabilities {
    override fun isSupported(context: Context): Boolean {
        return true
    }

    override fun isWindowSupported(wm: WindowManager?): Boolean {
        return IjkCodecHelper.isHDRSupport(wm)
    }
}
