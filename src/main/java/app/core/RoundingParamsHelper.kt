package app.core

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import com.bilibili.lib.image2.bean.RoundingParams
import com.bilibili.lib.image2.view.BiliImageView

/**
 * Rounds what a BiliImageView draws by clipping its canvas to the rounding params (a circle, or the
 * corner radii). The view uses it for images Fresco's hierarchy does not round itself, such as
 * animations; null params draw unclipped.
 */
class RoundingParamsHelper {
    private var params: RoundingParams? = null
    private val path = Path()
    private var pathWidth = -1
    private var pathHeight = -1

    fun applyRoundingParams(view: BiliImageView, params: RoundingParams?) {
        this.params = params
        pathWidth = -1
        view.invalidate()
    }

    fun onSizeChanged() {
        pathWidth = -1
    }

    fun draw(canvas: Canvas, width: Int, height: Int) {
        val params = params ?: return
        if (width <= 0 || height <= 0) return
        if (width != pathWidth || height != pathHeight) {
            path.reset()
            val radii = params.cornersRadii
            when {
                params.roundAsCircle -> path.addCircle(width / 2f, height / 2f, minOf(width, height) / 2f, Path.Direction.CW)
                radii != null -> path.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radii, Path.Direction.CW)
                else -> path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            }
            pathWidth = width
            pathHeight = height
        }
        canvas.clipPath(path)
    }
}
