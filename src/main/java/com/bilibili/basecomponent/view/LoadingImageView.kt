/*
 * An overlay that shows one of several states: a loading animation, a loading message, a network
 * or no-network error with an optional retry button, an empty message, or nothing. Each public
 * show or hide method first calls setState with its state number. A repeated call returns at once,
 * and otherwise the method toggles the four child views and the overlay's own visibility for that
 * state. The message texts are fields read when a state is entered, so they must be set beforehand
 * to take effect. attachTo creates the view and adds it to a parent, filling it. The view starts
 * hidden.
 */
package com.bilibili.basecomponent.view

import com.bstar.intl.tv.R
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

open class LoadingImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Lazily looked up in the layout inflated in init and cached after the first read.
     */
    private val ivLoading: ImageView by lazy { findViewById(R.id.iv_loading) }

    private val loadingTips: TextView by lazy { findViewById(R.id.loading_tips) }
    private val ivContent: ImageView by lazy { findViewById(R.id.iv_error) }
    private val tvRetry: TextView by lazy { findViewById(R.id.tv_retry) }

    /**
     * Filled from string resources in init. The public texts can be replaced, and a new value
     * shows only the next time its state is entered.
     */
    var emptyText: String
    private var netErrorText: String
    var noNetText: String
    var retryText: String
    var loadingText: String

    /**
     * 0 initial, 1 loading, 2 no network, 3 loading text, 4 hidden, 5 error with network, 6 empty. Each
     * show method returns early if the view is already in its state.
     */
    private var state = 0

    init {
        emptyText = context.getString(R.string.no_content)
        netErrorText = context.getString(R.string.error)
        noNetText = context.getString(R.string.no_net)
        retryText = context.getString(R.string.retry)
        loadingText = context.getString(R.string.loading)
        LayoutInflater.from(context).inflate(R.layout.layout_loading_view, this)
        visibility = View.GONE
    }

    fun hideLoadingIcon() {
        (ivLoading.drawable as? AnimationDrawable)?.stop()
        ivLoading.visibility = View.GONE
    }

    @JvmOverloads
    fun setRetry(text: String, onClickListener: OnClickListener? = null): LoadingImageView {
        // Only stored here. It is put on tvRetry when setLoadError runs with showBtn true.
        retryText = text
        // A listener is always set on tvRetry. With a null argument, clicks do nothing.
        tvRetry.setOnClickListener {
            onClickListener?.onClick(it)
        }
        return this@LoadingImageView
    }

    // returns true when the view is already in the given state
    fun setState(type: Int): Boolean {
        // Records a new state and returns false, so the caller goes on. Calling showLoading twice
        // returns true the second time and leaves the animation as it is.
        return if (state == type) {
            true
        } else {
            state = type
            false
        }
    }

    fun showLoadingIcon() {
        ivLoading.visibility = View.VISIBLE
        ivLoading.requestFocus()
    }

    fun hideAll() {
        // Calling hideLoading after hideAll returns here, since both use state 4.
        if (setState(4)) return
        visibility = View.GONE
        hideLoadingIcon()
        hideRetry()
        hideTips()
    }

    fun showLoadingText() {
        if (setState(3)) return
        visibility = View.VISIBLE
        loadingTips.text = loadingText
        // No picture is set here, so ivContent keeps whichever image a previous state gave it.
        showContent()
        showTips()
        hideLoadingIcon()
        hideRetry()
    }

    @JvmOverloads
    fun setLoadError(hasNet: Boolean = true, showBtn: Boolean = false) {
        // Set before the state check, so the overlay is made visible even when the error state is
        // unchanged.
        visibility = View.VISIBLE
        if (hasNet) {
            // A changed netErrorText is not applied while the view is already in state 5.
            if (setState(5)) return
            loadingTips.text = netErrorText
            ivContent.setImageResource(R.drawable.ic_empty)
        } else {
            if (setState(2)) return
            loadingTips.text = noNetText
            ivContent.setImageResource(R.drawable.ic_no_net)
        }
        showContent()
        showTips()
        hideLoadingIcon()
        if (showBtn) {
            tvRetry.text = retryText
            showRetry()
        } else {
            hideRetry()
        }
    }

    /** The empty state: emptyText over the empty picture, without retry. */
    fun showEmpty() {
        if (setState(6)) return
        visibility = View.VISIBLE
        loadingTips.text = emptyText
        ivContent.setImageResource(R.drawable.ic_empty)
        showContent()
        showTips()
        hideLoadingIcon()
        hideRetry()
    }

    fun showLoading() {
        if (setState(1)) return
        visibility = View.VISIBLE
        startLoadingAnim()
        hideTips()
        hideContent()
        hideRetry()
    }

    /** Ends the loading shown by showLoading: the view is hidden with everything in it. */
    fun hideLoading() {
        // Shares state 4 with hideAll, so either call ends any state, not only loading.
        hideAll()
    }

    fun startLoadingAnim() {
        ivLoading.visibility = View.VISIBLE
        (ivLoading.drawable as? AnimationDrawable)?.start()
    }

    fun showRetry() {
        tvRetry.visibility = View.VISIBLE
        tvRetry.requestFocus()
    }

    fun hideRetry() {
        tvRetry.visibility = View.GONE
    }

    fun hideContent() {
        ivContent.visibility = View.GONE
    }

    fun hideTips() {
        loadingTips.visibility = View.GONE
    }

    val isError: Boolean
        get() = state == 2 || state == 5

    val isLoading: Boolean
        get() = state == 1

    fun setNetErrorText(str: String): LoadingImageView {
        netErrorText = str
        return this@LoadingImageView
    }

    fun showContent() {
        ivContent.visibility = View.VISIBLE
    }

    fun showTips() {
        loadingTips.visibility = View.VISIBLE
    }

    companion object {
        @JvmStatic
        fun attachTo(root: ViewGroup): LoadingImageView {
            // The new view starts GONE from init and stays hidden until one of the show methods
            // runs.
            return LoadingImageView(root.context).apply {
                layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                root.addView(this)
            }
        }
    }
}
