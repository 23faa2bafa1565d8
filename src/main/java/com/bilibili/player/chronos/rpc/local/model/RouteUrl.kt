/*
 * Holds a single nullable scheme string; an unset value stays null.
 */
package com.bilibili.player.chronos.rpc.local.model

import androidx.annotation.Keep

@Keep
class RouteUrl {
    var scheme: String? = null
}
