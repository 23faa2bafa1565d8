/*
 * Builds an ImageHierarchyBuilder from XML view attributes. inflate logs and delegates to
 * inflateProperties, which walks only the attributes present in the styled array and passes each
 * to a builder setter through the small conversion helpers here. Corner radius, the corner masks
 * and the intrinsic size are collected during the loop and applied only afterwards. An optional
 * BuilderTransform may then replace the builder.
 */
package app.core

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.bilibili.lib.image2.bean.RoundingParams

object GenericInflater {
    /**
     * A resource id of 0 means the attribute holds no resource, which yields null instead of a
     * lookup.
     */
    fun getDrawable2(
        context: Context,
        gdhAttrs: TypedArray,
        attrId: Int,
    ): Drawable? {
        val resourceId = gdhAttrs.getResourceId(attrId, 0)
        return if (resourceId == 0) {
            null
        } else context.resources.getDrawable(resourceId)
    }

    /**
     * Reads the id with 0 as the default and passes it on only when isValidId accepts it, so
     * callers get 0 for anything rejected.
     */
    fun getResourceIdOrDefault(gdhAttrs: TypedArray, attrId: Int): Int {
        val resourceId = gdhAttrs.getResourceId(attrId, 0)
        return if (resourceId.isValidId()) {
            resourceId
        } else 0
    }

    /**
     * Creates RoundingParams on first use, so every rounding attribute writes into the same
     * instance held by the builder.
     */
    fun getRoundingParams(builder: ImageHierarchyBuilder): RoundingParams? {
        if (builder.roundingParams == null) {
            builder.setRoundingParams(RoundingParams())
        }
        return builder.roundingParams
    }

    /**
     * Maps the stored ordinal to a scale type, e.g. 6 gives CENTER_CROP. An explicit -1 means no
     * scale type. The read default of -2, and any other value, falls to the else branch, which
     * logs an error and also returns null.
     */
    fun getScaleType(gdhAttrs: TypedArray, attrId: Int): ScaleType? {
        return when (gdhAttrs.getInt(attrId, -2)) {
            -1 -> null
            0 -> ScaleType.FIT_XY
            1 -> ScaleType.FIT_START
            2 -> ScaleType.FIT_CENTER
            3 -> ScaleType.FIT_END
            4 -> ScaleType.CENTER
            5 -> ScaleType.CENTER_INSIDE
            6 -> ScaleType.CENTER_CROP
            7 -> ScaleType.FOCUS_CROP
            8 -> ScaleType.FIT_BOTTOM_START
            else -> {
                ImageRequestLogger.logError(
                    "GenericPropertiesInflater",
                    "XML attribute not specified for scale type!!!",
                )
                null
            }
        }
    }

    fun inflate(
        context: Context,
        attrs: AttributeSet?,
        inflaterInterceptor: BuilderTransform?,
    ): ImageHierarchyBuilder {
        ImageRequestLogger.logInfo(
            "GenericPropertiesInflater",
            "inflate generic properties",
        )
        return inflateProperties(context, attrs, inflaterInterceptor)
    }

    /**
     * Without attrs the corner flags stay true, but cornerRadius stays 0, so no radii are set.
     */
    fun inflateProperties(
        context: Context,
        attrs: AttributeSet?,
        inflaterInterceptor: BuilderTransform?,
    ): ImageHierarchyBuilder {
        // A var because the interceptor at the end may hand back a different builder.
        var builder = ImageHierarchyBuilder(context)
        // The eight mask flags stay false without attrs. With attrs they are set to true before
        // reading, so a mask attribute left out of the XML keeps its corner rounded.
        var paddingLeftMaskActive = false
        var paddingTopMaskActive = false
        var paddingRightMaskActive = false
        var paddingBottomMaskActive = false
        var paddingLeftMarginMaskActive = false
        var paddingTopMarginMaskActive = false
        var paddingRightMarginMaskActive = false
        var paddingBottomMarginMaskActive = false
        var cornerRadius = 0
        // Kept only to derive an aspect ratio after the loop; they are not given to the builder
        // directly.
        var intrinsicWidth = 0
        var intrinsicHeight = 0
        // Which corners receive the radius: top-left, top-right, bottom-right, bottom-left.
        var roundTopLeft = true
        var roundTopRight = true
        var roundBottomRight = true
        var roundBottomLeft = true
        if (attrs != null) {
            // The styled array must be recycled, which the finally block below guarantees.
            val gdhAttrs = context.obtainStyledAttributes(attrs, HierarchyStyleable.hierarchy)
            paddingLeftMaskActive = true
            paddingTopMaskActive = true
            paddingRightMaskActive = true
            paddingBottomMaskActive = true
            paddingLeftMarginMaskActive = true
            paddingTopMarginMaskActive = true
            paddingRightMarginMaskActive = true
            paddingBottomMarginMaskActive = true
            try {
                // indexCount and getIndex cover only the attributes actually set, so anything
                // absent leaves the builder's own default untouched.
                val numAttrs = gdhAttrs.indexCount
                for (i in 0 until numAttrs) {
                    val attrId = gdhAttrs.getIndex(i)
                    // Ids that match no branch are skipped silently.
                    if (attrId == HierarchyStyleable.backgroundScaleType) {
                        builder.setBackgroundScaleType(getScaleType(gdhAttrs, attrId))
                    } else if (attrId == HierarchyStyleable.pressedImage) {
                        // Image attributes pass a resource id, while pressedStateOverlay and
                        // overlay load a Drawable right away.
                        builder.setPressedImage(getResourceIdOrDefault(gdhAttrs, attrId))
                    } else if (attrId == HierarchyStyleable.pressedStateOverlay) {
                        builder.setPressedStateOverlay(getDrawable2(context, gdhAttrs, attrId))
                    } else if (attrId == HierarchyStyleable.failureImage) {
                        builder.setFailureImage(getResourceIdOrDefault(gdhAttrs, attrId))
                    } else if (attrId == HierarchyStyleable.fadeDuration) {
                        builder.setFadeDuration(gdhAttrs.getInt(attrId, 0))
                    } else if (attrId == HierarchyStyleable.aspectRatio) {
                        builder.setAspectRatio(gdhAttrs.getFloat(attrId, 0f))
                    } else if (attrId == HierarchyStyleable.intrinsicWidth) {
                        intrinsicWidth = gdhAttrs.getInt(attrId, 0)
                    } else if (attrId == HierarchyStyleable.intrinsicHeight) {
                        intrinsicHeight = gdhAttrs.getInt(attrId, 0)
                    } else if (attrId == HierarchyStyleable.placeholderScaleType) {
                        builder.setPlaceholderScaleType(getScaleType(gdhAttrs, attrId))
                    } else if (attrId == HierarchyStyleable.progressBarImage) {
                        builder.setProgressBarImage(getResourceIdOrDefault(gdhAttrs, attrId))
                    } else if (attrId == HierarchyStyleable.retryScaleType) {
                        builder.setRetryScaleType(getScaleType(gdhAttrs, attrId))
                    } else if (attrId == HierarchyStyleable.retryImage) {
                        builder.setRetryImage(getResourceIdOrDefault(gdhAttrs, attrId))
                    } else if (attrId == HierarchyStyleable.failureScaleType) {
                        builder.setFailureScaleType(getScaleType(gdhAttrs, attrId))
                    } else if (attrId == HierarchyStyleable.pressedScaleType) {
                        builder.setPressedScaleType(getScaleType(gdhAttrs, attrId))
                    } else if (attrId == HierarchyStyleable.backgroundColor) {
                        builder.setBackgroundColor(gdhAttrs.getInteger(attrId, 0))
                    } else if (attrId == HierarchyStyleable.placeholderImage) {
                        builder.setPlaceholderImage(getResourceIdOrDefault(gdhAttrs, attrId))
                    } else if (attrId == HierarchyStyleable.overlay) {
                        builder.setOverlay(getDrawable2(context, gdhAttrs, attrId))
                    } else if (attrId == HierarchyStyleable.roundAsCircle) {
                        // Each rounding attribute goes through getRoundingParams, so the first one
                        // met creates the params.
                        getRoundingParams(builder)?.setRoundAsCircle(
                            gdhAttrs.getBoolean(attrId, false),
                        )
                    } else if (attrId == HierarchyStyleable.cornerRadius) {
                        // The corner radius is kept and applied after the loop, once
                        // the masks are known.
                        cornerRadius = gdhAttrs.getDimensionPixelSize(attrId, cornerRadius)
                    } else if (attrId == HierarchyStyleable.paddingLeftMask) {
                        // Each mask reads with its current value, true at this point, as the
                        // default.
                        paddingLeftMaskActive = gdhAttrs.getBoolean(attrId, paddingLeftMaskActive)
                    } else if (attrId == HierarchyStyleable.paddingTopMask) {
                        paddingTopMaskActive = gdhAttrs.getBoolean(attrId, paddingTopMaskActive)
                    } else if (attrId == HierarchyStyleable.paddingRightMask) {
                        paddingRightMaskActive = gdhAttrs.getBoolean(attrId, paddingRightMaskActive)
                    } else if (attrId == HierarchyStyleable.paddingBottomMask) {
                        paddingBottomMaskActive = gdhAttrs.getBoolean(attrId, paddingBottomMaskActive)
                    } else if (attrId == HierarchyStyleable.paddingLeftMarginMask) {
                        paddingLeftMarginMaskActive = gdhAttrs.getBoolean(attrId, paddingLeftMarginMaskActive)
                    } else if (attrId == HierarchyStyleable.paddingTopMarginMask) {
                        paddingTopMarginMaskActive = gdhAttrs.getBoolean(attrId, paddingTopMarginMaskActive)
                    } else if (attrId == HierarchyStyleable.paddingRightMarginMask) {
                        paddingRightMarginMaskActive = gdhAttrs.getBoolean(attrId, paddingRightMarginMaskActive)
                    } else if (attrId == HierarchyStyleable.paddingBottomMarginMask) {
                        paddingBottomMarginMaskActive = gdhAttrs.getBoolean(attrId, paddingBottomMarginMaskActive)
                    } else if (attrId == HierarchyStyleable.overlayColor) {
                        // Passes the color's resource id together with the context, not a resolved
                        // color value.
                        getRoundingParams(builder)?.setOverlayColor(
                            context,
                            getResourceIdOrDefault(gdhAttrs, attrId),
                        )
                    } else if (attrId == HierarchyStyleable.borderWidth) {
                        getRoundingParams(builder)?.setBorderWidth(
                            gdhAttrs.getDimensionPixelSize(attrId, 0),
                        )
                    } else if (attrId == HierarchyStyleable.borderColor) {
                        getRoundingParams(builder)?.setBorderColor(
                            context,
                            getResourceIdOrDefault(gdhAttrs, attrId),
                        )
                    } else if (attrId == HierarchyStyleable.borderPadding) {
                        getRoundingParams(builder)?.setPadding(
                            gdhAttrs.getDimensionPixelSize(attrId, 0),
                        )
                    }
                }
            } finally {
                // Inside finally, so the array is recycled even if a setter throws partway through
                // the loop.
                gdhAttrs.recycle()
            }

            // The flags pair up differently when the layout direction is 1 (right-to-left).
            if (context.resources.configuration.layoutDirection == 1) {
                // In right-to-left layouts the top-left corner needs both the left mask and the
                // top margin mask. For example, a false paddingTopMarginMask leaves the top-left
                // corner unrounded.
                roundTopLeft = paddingLeftMaskActive && paddingTopMarginMaskActive
                roundTopRight = paddingTopMaskActive && paddingLeftMarginMaskActive
                roundBottomLeft = paddingRightMaskActive && paddingBottomMarginMaskActive
                roundBottomRight = paddingBottomMaskActive && paddingRightMarginMaskActive
            } else {
                // In left-to-right layouts each corner needs its padding mask and the margin mask
                // of the same name, e.g. top-right needs both top masks.
                roundTopLeft = paddingLeftMaskActive && paddingLeftMarginMaskActive
                roundTopRight = paddingTopMaskActive && paddingTopMarginMaskActive
                roundBottomRight = paddingBottomMaskActive && paddingBottomMarginMaskActive
                roundBottomLeft = paddingRightMaskActive && paddingRightMarginMaskActive
            }
        }

        // A radius of 0 or less skips this step and creates no RoundingParams. With radius 16 and
        // roundTopRight false, the radii become (16, 0, 16, 16).
        if (cornerRadius > 0) {
            getRoundingParams(builder)?.setCornersRadii(
                if (roundTopLeft) cornerRadius else 0,
                if (roundTopRight) cornerRadius else 0,
                if (roundBottomRight) cornerRadius else 0,
                if (roundBottomLeft) cornerRadius else 0,
            )
        }
        // An aspect ratio is derived only when none was set and both intrinsic sizes are positive,
        // e.g. 160 by 90 gives about 1.78.
        if (builder.aspectRatio <= 0.0f && intrinsicWidth > 0 && intrinsicHeight > 0) {
            builder.setAspectRatio(intrinsicWidth.toFloat() / intrinsicHeight)
        }
        // A null from the interceptor keeps the builder built above.
        if (inflaterInterceptor != null) {
            val newBuilder = inflaterInterceptor.apply(builder)
            if (newBuilder != null) {
                builder = newBuilder
            }
        }
        return builder
    }
}
