/*
 * Pairs an empty request type with a result of three nullable user fields, all kept from code
 * shrinking.
 */
package com.bilibili.player.chronos.rpc.local.model

import androidx.annotation.Keep

@Keep
/**
 * 获取用户信息时使用的参数与结果 class。
 */
class UserInfo {

    @Keep
    class Param

    @Keep
    class Result {
        var user_id: String? = null
        var display_name: String? = null
        var user_avatar: String? = null

    }
}
