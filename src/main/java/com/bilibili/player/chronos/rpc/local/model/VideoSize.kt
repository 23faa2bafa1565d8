/*
 * Pairs an empty request type with a result describing video size and transform, where every field
 * may be null.
 */
package com.bilibili.player.chronos.rpc.local.model

import androidx.annotation.Keep

@Keep
/**
 * 获取视频尺寸时使用的参数与结果 class。
 */
class VideoSize {

    @Keep
    class Param



    @Keep
    class Result {

        var size: IntArray? = null

        var origin: FloatArray? = null

        var translation: FloatArray? = null

        var scale: FloatArray? = null

        var rotation: Float? = null
    }
}
