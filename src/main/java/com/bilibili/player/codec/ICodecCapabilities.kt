/*
 * Declares checks for whether the codec can decode and whether a window is supported, and shares
 * one DefaultCodecCapabilities created on the first getInstance call.
 */
package com.bilibili.player.codec

import android.content.Context
import android.view.WindowManager
import app.core.DefaultCodecCapabilities

interface ICodecCapabilities {
    /**
     * @return 判断Codec是否支持解码
     */
    fun isSupported(context: Context): Boolean

    /**
     * The WindowManager argument is nullable, so callers may pass none.
     */
    fun isWindowSupported(wmc: WindowManager?): Boolean

    companion object {
        private val lazyInstance = lazy { DefaultCodecCapabilities() }

        fun getInstance(): ICodecCapabilities = lazyInstance.value
    }
}
