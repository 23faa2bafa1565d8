/*
 * Param carries five nullable relationship flags; Result repeats the same five and adds follower,
 * coin and like counts.
 */
package com.bilibili.player.chronos.rpc.local.model

import androidx.annotation.Keep

@Keep
class RelationShipChain {

    @Keep
    class Param {
        var dislike_state: Boolean? = null
        var follow_state: Boolean? = null
        var like_state: Boolean? = null
        var coin_state: Boolean? = null
        var favorite_state: Boolean? = null
    }

    @Keep
    class Result {
        var dislike_state: Boolean? = null
        var follow_state: Boolean? = null
        var like_state: Boolean? = null
        var coin_state: Boolean? = null
        var favorite_state: Boolean? = null
        /**
         * fans_num is a Long while coin_num and like_num are Int, so only the follower count can
         * go past the Int range.
         */
        var fans_num: Long? = null
        var coin_num: Int? = null
        var like_num: Int? = null
    }

}
