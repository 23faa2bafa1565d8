package app.core

import android.graphics.Matrix
import android.graphics.Rect
import com.facebook.drawee.drawable.ScalingUtils

/**
 * How an image is fitted into its view. The named constants are Fresco's scale types (DEFAULT is
 * Fresco's default for placeholder-like images, DEFAULT_ACTUAL its default for the actual image);
 * any other implementation computes its own matrix and is wrapped by ScaleTypeTransform.
 */
interface ScaleType {
    fun computeMatrix(
        outTransform: Matrix?,
        parentBounds: Rect?,
        childWidth: Int,
        childHeight: Int,
        focusX: Float,
        focusY: Float
    ): Matrix

    private class Named(private val provider: ScalingUtils.ScaleType) : ScaleType {
        override fun computeMatrix(
            outTransform: Matrix?, parentBounds: Rect?, childWidth: Int, childHeight: Int, focusX: Float, focusY: Float
        ): Matrix = provider.getTransform(outTransform ?: Matrix(), parentBounds ?: Rect(), childWidth, childHeight, focusX, focusY)

        override fun toString() = provider.toString()
    }

    companion object {
        @JvmField val FIT_XY: ScaleType = Named(ScalingUtils.ScaleType.FIT_XY)
        @JvmField val FIT_START: ScaleType = Named(ScalingUtils.ScaleType.FIT_START)
        @JvmField val FIT_CENTER: ScaleType = Named(ScalingUtils.ScaleType.FIT_CENTER)
        @JvmField val FIT_END: ScaleType = Named(ScalingUtils.ScaleType.FIT_END)
        @JvmField val CENTER: ScaleType = Named(ScalingUtils.ScaleType.CENTER)
        @JvmField val CENTER_INSIDE: ScaleType = Named(ScalingUtils.ScaleType.CENTER_INSIDE)
        @JvmField val CENTER_CROP: ScaleType = Named(ScalingUtils.ScaleType.CENTER_CROP)
        @JvmField val FOCUS_CROP: ScaleType = Named(ScalingUtils.ScaleType.FOCUS_CROP)
        @JvmField val FIT_BOTTOM_START: ScaleType = Named(ScalingUtils.ScaleType.FIT_BOTTOM_START)
        @JvmField val DEFAULT: ScaleType = CENTER_INSIDE
        @JvmField val DEFAULT_ACTUAL: ScaleType = CENTER_CROP
    }
}
