/*
 * Shows one reusable toast view over a player's root FrameLayout. The view is inflated once and
 * added centered and invisible. show then sets its text, size, boldness and background and makes
 * it visible. A shared runnable hides it after the toast's duration, posted through
 * HandlerThreads. Each show and each cancelHide first removes any pending hide, so only the latest
 * timer runs. The controller's scale is applied to the view on every show.
 */
package app.core

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.bilibili.player.container.toast.PlayerToast

class PlayerToastView(context: Context, rootView: ViewGroup) : ScaleController() {

    /**
     * The root must be a FrameLayout. Any other ViewGroup makes this cast throw
     * ClassCastException.
     */
    val rootLayout = rootView as FrameLayout
    val toastView: View?
    var layoutParams: FrameLayout.LayoutParams
    val titleView: TextView?
    val hideRunnable = Runnable { dismissAction(this) }

    init {
        val inflater = context.getSystemService("layout_inflater") as LayoutInflater
        toastView = inflater.inflate(ToastLayoutIds.toastLayout, rootLayout, false)
        // The height is fixed at 44dp and the width wraps the text.
        val h = DimensionUtils.dpToPx(context, 44f).toInt()
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h)
        layoutParams.gravity = Gravity.CENTER
        rootLayout.addView(toastView, layoutParams)
        toastView?.let { it.visibility = View.INVISIBLE }
        titleView = toastView?.findViewById(ToastViewIds.toastTitle)
    }

    override fun onDoApplyScale() {
        toastView?.let {
            ViewCompat.setScaleX(it, scale)
            ViewCompat.setScaleY(it, scale)
        }
    }

    fun hideView() {
        toastView?.let {
            // The view is hidden only when the title view was found during inflation.
            if (titleView != null) {
                it.visibility = View.INVISIBLE
            }
        }
    }

    fun show(toast: PlayerToast?) {
        val view = toastView
        val tv = titleView
        if (toast != null && view != null && tv != null) {
            val text = ToastTextResolver.resolveText(toast)
            // Empty resolved text returns early, so the visible toast and its pending hide timer
            // are left as they were.
            if (TextUtils.isEmpty(text)) return
            tv.text = text

            val textSize = toast.getExtraIntValue("extra_title_size")
            // A value of zero or less falls back to 14, in sp.
            if (textSize > 0) {
                tv.textSize = textSize.toFloat()
            } else {
                tv.textSize = 14f
            }
            tv.paint.isFakeBoldText = ToastTextResolver.isBold(toast, false)

            val bgResId = toast.getExtraIntValue("extra_background_drawable_res_id")
            if (bgResId > 0) {
                view.setBackgroundResource(bgResId)
            } else {
                view.setBackgroundResource(ToastDrawableIds.toastBackground)
            }

            // Removing first stops an earlier toast's timer from hiding this one early.
            HandlerThreads.remove(0, hideRunnable)
            // A duration of exactly 100000 schedules no hide, so the toast stays until cancelHide,
            // hideView or another show changes it.
            if (toast.getDuration() != 100000L) {
                HandlerThreads.postDelayed(0, hideRunnable, toast.getDuration())
            }
            onDoApplyScale()
            view.visibility = View.VISIBLE
        }
    }

    fun cancelHide() {
        HandlerThreads.remove(0, hideRunnable)
    }

    companion object {
        private fun dismissAction(receiver: PlayerToastView) {
            receiver.hideView()
        }
    }
}
