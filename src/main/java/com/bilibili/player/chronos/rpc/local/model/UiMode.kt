/*
 * Param and Result each carry one nullable ui_mode string, so a reply mirrors the request.
 */
package com.bilibili.player.chronos.rpc.local.model

import androidx.annotation.Keep

@Keep
class UiMode {
    @Keep
    class Param {
        var ui_mode: String? = null
    }

    @Keep
    class Result {
        var ui_mode: String? = null
    }
}
