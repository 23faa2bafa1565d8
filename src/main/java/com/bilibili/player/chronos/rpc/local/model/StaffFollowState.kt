/*
 * A nullable list pairing each mid with a follow flag; each entry starts as an empty mid and
 * false.
 */
package com.bilibili.player.chronos.rpc.local.model

import androidx.annotation.Keep

@Keep
class StaffFollowState {
    var follow_states: List<FollowState>? = null

    @Keep
    class FollowState {
        var mid: String = ""
        var state: Boolean = false
    }
}
