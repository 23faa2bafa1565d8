/*
 * Carries a screen state change; fullScreen defaults to false, while reason stays null unless set.
 */
package com.bilibili.player.chronos.rpc.remote.model

import androidx.annotation.Keep

@Keep
/**
 * 屏幕状态变化时使用的参数 class。
 */
class ScreenStateParam {

    var fullScreen: Boolean = false

    var reason: Int? = null
}
