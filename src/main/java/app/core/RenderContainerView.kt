/*
 * Hands the measuring and layout of this FrameLayout's children to a listener, and falls back to
 * FrameLayout's own behaviour while no listener is set. The listener reaches the children through
 * host, which forwards each call to this view.
 */
package app.core

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

/**
 * The render container's view: a FrameLayout whose children the handler set with
 * [setMeasureAndLayoutChildHandler] measures and lays out (the render layer's view is placed by
 * its viewport). [host] is the same view seen as a [ViewGroupHost].
 */
class RenderContainerView(context: Context) : FrameLayout(context) {
    private var handler: ViewGroupHost.LayoutListener? = null

    fun setMeasureAndLayoutChildHandler(handler: ViewGroupHost.LayoutListener?) {
        this.handler = handler
        // Asks for a new layout pass so that setting or clearing the handler takes effect at once.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val h = handler ?: return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // onMeasure must set this view's own size before returning, so it is taken from the specs
        // first (spec size for AT_MOST or EXACTLY, the suggested minimum for UNSPECIFIED); the
        // handler then measures the children.
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        )
        h.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val h = handler ?: return super.onLayout(changed, left, top, right, bottom)
        h.onLayout(changed, left, top, right, bottom)
    }

    val host: ViewGroupHost = object : ViewGroupHost {
        override val childCount: Int get() = this@RenderContainerView.childCount
        override val viewTreeObserver: ViewTreeObserver? get() = this@RenderContainerView.viewTreeObserver
        override fun addView(view: View) = this@RenderContainerView.addView(view)
        override fun addView(view: View, index: Int) = this@RenderContainerView.addView(view, index)
        override fun removeView(view: View) = this@RenderContainerView.removeView(view)
        override fun getChildAt(index: Int): View = this@RenderContainerView.getChildAt(index)
        // Lets the listener measure a child as FrameLayout would, with margins; a null child is
        // skipped.
        override fun measureChildWithMargins(
            child: View?, parentWidthMeasureSpec: Int, widthUsed: Int, parentHeightMeasureSpec: Int, heightUsed: Int
        ) {
            if (child != null) {
                this@RenderContainerView.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed)
            }
        }
        override fun setKeepScreenOn(keep: Boolean) {
            this@RenderContainerView.keepScreenOn = keep
        }
    }
}
