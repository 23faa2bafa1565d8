/*
 * One event record: a numeric type, a name and optional string extra arguments.
 */
package com.bilibili.player.chronos.rpc.local.model

import androidx.annotation.Keep

@Keep
class EventReport {
    var type: Int = 0
    var name: String? = null
    var extends_args: Map<String, String>? = null
}
