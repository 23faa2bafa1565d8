package app.core

import android.graphics.PorterDuff
import com.bilibili.lib.image2.bean.RoundingParams
import com.facebook.drawee.drawable.ScalingUtils

/**
 * The generic properties of a BiliImageView: its placeholder, failure, retry and background images
 * (resource ids; 0 or -1 leave the current image), the colour filter on the actual image and the
 * rounding. [PropertyStore] is the one implementation.
 */
interface ImageConfig {
    val roundingParams: RoundingParams?

    fun setPlaceholderImage(resId: Int, scaleType: ScalingUtils.ScaleType? = null)

    fun setFailureImage(resId: Int, scaleType: ScalingUtils.ScaleType?)

    fun setRetryImage(resId: Int, scaleType: ScalingUtils.ScaleType?)

    fun setBackgroundImage(resId: Int)

    fun setActualImageColorFilter(color: Int, mode: PorterDuff.Mode)

    fun setRoundingParams(roundingParams: RoundingParams?)
}
