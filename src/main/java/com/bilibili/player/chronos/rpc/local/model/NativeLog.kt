/*
 * One log entry: an integer level, zero by default, and an optional text message.
 */
package com.bilibili.player.chronos.rpc.local.model

import androidx.annotation.Keep

@Keep
class NativeLog {
    var level: Int = 0
    var info: String? = null
}
