/*
 * Param and Result each carry a single nullable enabled flag for the danmaku switch.
 */
package com.bilibili.player.chronos.rpc.local.model

import androidx.annotation.Keep

@Keep
class DanmakuSwitch {

    @Keep
    class Param {
        var enabled: Boolean? = null
    }

    @Keep
    class Result {
        var enabled: Boolean? = null
    }
}
