/*
 * Adapts the app's ScaleType to Fresco's ScalingUtils.ScaleType. It passes every getTransform
 * argument to computeMatrix and returns the matrix that computeMatrix produces.
 */
package app.core

import android.graphics.Matrix
import android.graphics.Rect
import com.facebook.drawee.drawable.ScalingUtils

class ScaleTypeTransform(private val scaleType: ScaleType) : ScalingUtils.ScaleType {
    override fun getTransform(
        outTransform: Matrix,
        parentBounds: Rect,
        childWidth: Int,
        childHeight: Int,
        focusX: Float,
        focusY: Float
    ): Matrix {
        return scaleType.computeMatrix(outTransform, parentBounds, childWidth, childHeight, focusX, focusY)
    }
}
