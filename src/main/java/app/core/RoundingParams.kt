/*
 * Converts rounding settings between Fresco's RoundingParams and the app's image2 RoundingParams,
 * and maps scale types and cache choices onto Fresco types. Both rounding converters return null
 * for null input and otherwise copy corner radii, padding, circle, overlay, border and scale-down
 * settings field by field onto a freshly built object.
 */
package app.core

import com.bilibili.lib.image2.bean.RoundingParams
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.imagepipeline.request.ImageRequest

fun toBiliParams(params: com.facebook.drawee.generic.RoundingParams?): RoundingParams? {
    // Inside also, params names the new image2 object; the function's own params argument is
    // reachable only as fbParams.
    return params?.let { fbParams ->
        RoundingParams().also { params ->
            fbParams.cornersRadii?.run { params.setCornersRadii(this) }
            // A negative padding is not copied, so the target's padding is left as constructed;
            // zero and above are passed through.
            fbParams.padding.let { if (it >= 0) it else null }?.run { params.setPadding(this) }

            params.setRoundAsCircle(fbParams.roundAsCircle)
            params.setOverlayColor(fbParams.overlayColor)
            params.setBorderWidth(fbParams.borderWidth)
            params.setBorderColor(fbParams.borderColor)

            params.setScaleDownInsideBorders(fbParams.scaleDownInsideBorders)
            // A null rounding method leaves the target's method as constructed; any Fresco value
            // other than the two named ones falls back to BITMAP_ONLY.
            fbParams.roundingMethod
                ?.let {
                    params.setRoundingMethod(
                        when (it) {
                            com.facebook.drawee.generic.RoundingParams.RoundingMethod.BITMAP_ONLY -> RoundingParams.RoundingMethod.BITMAP_ONLY
                            com.facebook.drawee.generic.RoundingParams.RoundingMethod.OVERLAY_COLOR -> RoundingParams.RoundingMethod.OVERLAY_COLOR
                            else -> RoundingParams.RoundingMethod.BITMAP_ONLY
                        }
                    )
                }
        }
    }
}

/**
 * Nine scale types map to ScalingUtils.ScaleType constants. Any other non-null value is wrapped in
 * ScaleTypeTransform, and null stays null.
 */
fun toDisplayType(scaleType: ScaleType?): ScalingUtils.ScaleType? = when (scaleType) {
    ScaleType.FIT_CENTER -> ScalingUtils.ScaleType.FIT_CENTER
    ScaleType.FIT_END -> ScalingUtils.ScaleType.FIT_END
    ScaleType.CENTER -> ScalingUtils.ScaleType.CENTER
    ScaleType.CENTER_INSIDE -> ScalingUtils.ScaleType.CENTER_INSIDE
    ScaleType.CENTER_CROP -> ScalingUtils.ScaleType.CENTER_CROP
    ScaleType.FOCUS_CROP -> ScalingUtils.ScaleType.FOCUS_CROP
    ScaleType.FIT_BOTTOM_START -> ScalingUtils.ScaleType.FIT_BOTTOM_START
    ScaleType.FIT_XY -> ScalingUtils.ScaleType.FIT_XY
    ScaleType.FIT_START -> ScalingUtils.ScaleType.FIT_START
    else -> scaleType?.let { ScaleTypeTransform(it) }
}

fun toFacebookParams(roundingParams: RoundingParams?): com.facebook.drawee.generic.RoundingParams? {
    // Here params is the incoming image2 object and fbParams the new Fresco one.
    return roundingParams?.let { params ->
        com.facebook.drawee.generic.RoundingParams().also { fbParams ->
            params.cornersRadii?.let { fbParams.setCornersRadii(it) }
            params.padding.let { if (it >= 0) it else null }?.run { fbParams.setPadding(this) }

            fbParams.setRoundAsCircle(params.roundAsCircle)
            fbParams.setOverlayColor(params.overlayColor)
            fbParams.setBorderWidth(params.borderWidth)
            fbParams.setBorderColor(params.borderColor)

            fbParams.setScaleDownInsideBorders(params.scaleDownInsideBorders)
            // The when has no else branch, so it covers every image2 rounding method; adding a
            // constant there requires a branch here for this to compile.
            fbParams.setRoundingMethod(
                when (params.roundingMethod) {
                    RoundingParams.RoundingMethod.BITMAP_ONLY -> com.facebook.drawee.generic.RoundingParams.RoundingMethod.BITMAP_ONLY
                    RoundingParams.RoundingMethod.OVERLAY_COLOR -> com.facebook.drawee.generic.RoundingParams.RoundingMethod.OVERLAY_COLOR
                }
            )
        }
    }
}

fun defaultCacheChoice(source: ImageRequest.CacheChoice?): ImageRequest.CacheChoice {
    return ImageRequest.CacheChoice.DEFAULT
}
