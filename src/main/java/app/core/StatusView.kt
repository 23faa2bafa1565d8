/*
 * Full-size status overlay that inflates its layout into itself and switches between an empty
 * state and an error state by toggling two icons and a message line. Each show method clears the
 * content background, hides the placeholder, makes the view visible and records a state code: 4
 * for empty and 3 for error. The Factory's attachTo builds one and adds it to a parent so that it
 * covers that parent.
 */
package app.core

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes

class StatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    needPadding: Boolean = false
) : FrameLayout(context, attrs, defStyleAttr) {

    private var contentLayout: LinearLayout? = null

    private var placeholderView: View? = null

    private var errorIcon: ImageView? = null

    private var successIcon: ImageView? = null

    private var messageView: TextView? = null

    /**
     * Last state set: 4 after showEmpty, 3 after setRefreshError, and 0 before either is called.
     */
    private var state = 0

    private val viewCache = mutableMapOf<Int, View>()
    private var needPadding = false

    /**
     * Runs after the needPadding property initializer above, so the constructor value replaces its
     * false default before initViews reads it.
     */
    init {
        this.needPadding = needPadding
        initViews(context)
    }

    private fun initViews(context: Context) {
        // With this view as root, inflate attaches the layout and returns this view itself, so the
        // padding below applies to the whole StatusView.
        val view = LayoutInflater
            .from(context)
            .inflate(
                LayoutIds3.statusView,
                this
            )
        if (needPadding) {
            // Padding values are in pixels, so the 200 top offset is not scaled for screen
            // density.
            view.setPadding(0, 200, 0, 0)
        }

        contentLayout = findViewById(ViewIds.contentLayout)
        errorIcon = findViewById(ViewIds.errorIcon)
        successIcon = findViewById(ViewIds.successIcon)
        messageView = findViewById(ViewIds.message)

        isInEditMode
    }

    fun showEmpty() {
        contentLayout?.setBackgroundResource(0)
        placeholderView?.visibility = GONE

        errorIcon?.visibility = GONE
        errorIcon?.setBackgroundResource(0)

        successIcon?.visibility = VISIBLE
        successIcon?.setBackgroundResource(DrawableIds.statusIcon)

        setVisibility(VISIBLE)
        state = 4
    }

    fun setMessageRes(@StringRes id: Int) {
        messageView?.setText(id)
        messageView?.visibility = VISIBLE
    }

    fun setMessage(str: String?) {
        messageView?.setText(str)
        messageView?.visibility = VISIBLE
    }

    fun setRefreshError(errorMsg: String?) {
        contentLayout?.setBackgroundResource(0)
        placeholderView?.visibility = GONE

        errorIcon?.visibility = VISIBLE
        errorIcon?.setBackgroundResource(DrawableIds.statusIcon)

        successIcon?.visibility = GONE
        successIcon?.setBackgroundResource(0)

        // A null, empty or whitespace-only message falls back to the load error string resource.
        if (errorMsg.isNullOrBlank()) {
            setMessageRes(StringIds.loadError)
        } else {
            setMessage(errorMsg)
        }

        setVisibility(VISIBLE)
        state = 3
    }

    companion object Factory {
        fun attachTo(root: ViewGroup, needPadding: Boolean = false): StatusView {
            val view = StatusView(
                context = root.context,
                needPadding = needPadding
            )
            // A FrameLayout parent also gets centered gravity; other parents get plain
            // match-parent params.
            val params = if (root is FrameLayout) {
                FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                ).also {
                    it.gravity = Gravity.CENTER
                }
            } else {
                ViewGroup.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                )
            }
            view.layoutParams = params
            // Neither clickable nor focusable, so the overlay does not itself take clicks or
            // focus.
            view.isFocusable = false
            view.isClickable = false
            root.addView(view)
            return view
        }
    }
}
