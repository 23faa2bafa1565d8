package app.core

import com.bilibili.lib.image2.bean.RoundingParams
import com.facebook.imagepipeline.request.ImageRequest

/**
 * Copies Fresco drawee RoundingParams into the image2 type field by field. A null receiver gives
 * null.
 */
fun com.facebook.drawee.generic.RoundingParams?.toBiliParams(): RoundingParams? {
    return this?.let { fbParams ->
        RoundingParams().also { params ->
            fbParams.c()?.run { params.p(this) }
            // Negative values are not copied, so the new object keeps its own default.
            fbParams.f().let { if (it >= 0) it else null }?.run { params.s(this) }

            params.t(fbParams.h())
            params.q(fbParams.e())
            params.n(fbParams.b())
            params.k(fbParams.a())

            params.v(fbParams.j())
            // Any method other than BITMAP_ONLY and OVERLAY_COLOR falls back to BITMAP_ONLY.
            fbParams.i()
                ?.let {
                    params.u(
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
 * Nine scale types map to MatrixProvider constants. Any other non-null value is wrapped in
 * ScaleTypeTransform, and null stays null.
 */
fun ScaleType?.toDisplayType() = when (this) {
    ScaleType.FIT_CENTER -> MatrixProvider.FIT_CENTER
    ScaleType.FIT_END -> MatrixProvider.FIT_END
    ScaleType.CENTER -> MatrixProvider.CENTER
    ScaleType.CENTER_INSIDE -> MatrixProvider.CENTER_INSIDE
    ScaleType.CENTER_CROP -> MatrixProvider.CENTER_CROP
    ScaleType.FOCUS_CROP -> MatrixProvider.FOCUS_CROP
    ScaleType.FIT_BOTTOM_START -> MatrixProvider.FIT_BOTTOM_START
    ScaleType.FIT_XY -> MatrixProvider.FIT_XY
    ScaleType.FIT_START -> MatrixProvider.FIT_START
    else -> this?.let { ScaleTypeTransform(it) }
}

/**
 * Reverse of toBiliParams. The when needs no else because it covers both image2 RoundingMethod
 * values.
 */
fun RoundingParams?.toFacebookParams(): com.facebook.drawee.generic.RoundingParams? {
    return this?.let { params ->
        com.facebook.drawee.generic.RoundingParams().also { fbParams ->
            params.c()?.let { fbParams.n(it) }
            // Negative values are skipped here as well, leaving the Fresco default.
            params.f().let { if (it >= 0) it else null }?.run { fbParams.p(this) }

            fbParams.q(params.g())
            fbParams.o(params.e())
            fbParams.l(params.b())
            fbParams.k(params.a())

            fbParams.s(params.i())
            fbParams.r(
                when (params.h()) {
                    RoundingParams.RoundingMethod.BITMAP_ONLY -> com.facebook.drawee.generic.RoundingParams.RoundingMethod.BITMAP_ONLY
                    RoundingParams.RoundingMethod.OVERLAY_COLOR -> com.facebook.drawee.generic.RoundingParams.RoundingMethod.OVERLAY_COLOR
                }
            )
        }
    }
}

/**
 * The receiver, even null, is ignored: the result is always DEFAULT.
 */
fun CacheChoiceSource?.defaultCacheChoice(): ImageRequest.CacheChoice {
    return ImageRequest.CacheChoice.DEFAULT
}
