/*
 * Param's fullScreen is nullable, while Result's defaults to false, so a reply always holds a
 * value.
 */
package com.bilibili.player.chronos.rpc.local.model

import androidx.annotation.Keep

@Keep
class ScreenState {
    @Keep
    class Param {
        var fullScreen: Boolean? = null
    }

    @Keep
    class Result{
        var fullScreen = false
    }
}
