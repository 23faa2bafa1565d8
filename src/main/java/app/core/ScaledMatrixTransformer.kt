/*
 * Computes independent horizontal and vertical scale factors that fit the child into the parent
 * rect. It hands them to a subclass and returns the same matrix it was given.
 */
package app.core

import android.graphics.Matrix
import android.graphics.Rect

internal abstract class ScaledMatrixTransformer : MatrixScaleType {

    abstract fun applyScaledTransform(outTransform: Matrix, parentRect: Rect,
                                      childWidth: Int, childHeight: Int,
                                      focusX: Float, focusY: Float,
                                      scaleX: Float, scaleY: Float)

    override fun transform(outTransform: Matrix, parentRect: Rect,
                           childWidth: Int, childHeight: Int,
                           focusX: Float, focusY: Float): Matrix {
        // For example, a 200x100 parent and a 100x100 child give scaleX 2.0 and scaleY 1.0. A zero
        // child size yields Infinity or NaN, not an exception.
        val scaleX = parentRect.width() / childWidth.toFloat()
        val scaleY = parentRect.height() / childHeight.toFloat()
        applyScaledTransform(outTransform, parentRect, childWidth, childHeight,
                focusX, focusY, scaleX, scaleY)
        return outTransform
    }
}
