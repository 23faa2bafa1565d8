/*
 * Holds one nullable message string for a toast to display.
 */
package com.bilibili.player.chronos.rpc.local.model

import androidx.annotation.Keep

@Keep
class ShowToast {
    var message: String? = null
}
