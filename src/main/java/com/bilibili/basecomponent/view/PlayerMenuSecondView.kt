/*
 * A focusable menu entry that shows a title, an optional badge icon and a selection mark. The
 * layout is inflated once in init and its children are cached in lateinit fields, so every setter
 * depends on init having run first. Focus drives the width: a focused entry grows to fit its whole
 * text, and an unfocused one is clamped to a fixed width with an ellipsis at the end. A key-down
 * of Enter or D-pad center is turned into a click, and the selection mark follows setSelected only
 * while it is enabled.
 */
package com.bilibili.basecomponent.view

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.core.Drawables
import app.core.LayoutIds
import app.core.ViewIds
import app.core.dipToPx

class PlayerMenuSecondView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private lateinit var mLlPlayerMenuSecond: LinearLayout
    private lateinit var mIvSelected: ImageView
    private lateinit var mTvMenuText: TextView
    private lateinit var mIvBadge: ImageView
    /**
     * Gates the selection mark. It is read only inside setSelected, so a change takes effect on
     * the next setSelected call, not at once.
     */
    private var ivSelectedEnabled: Boolean = true
    /**
     * Collapsed width of the inner row in pixels when unfocused, computed once from 84 dp.
     */
    private val menuWidth = dipToPx(84f)

    init {
        initViews()
    }

    private fun initViews() {
        isFocusable = true
        isFocusableInTouchMode = true
        addView(inflate(context, LayoutIds.playerMenuSecond, null))
        mLlPlayerMenuSecond = findViewById(ViewIds.llPlayerMenuSecond)
        mIvSelected = findViewById(ViewIds.ivSelected)
        mTvMenuText = findViewById(ViewIds.tvMenuText)
        mIvBadge = findViewById(ViewIds.ivBadge)
    }

    /**
     * Only the two companion constants show a badge; any other value, null included, hides it.
     * Returns this so it can be chained with setTitle.
     */
    fun setBadge(badge: String?): PlayerMenuSecondView {
        if (badge == BADGE_VIP) {
            mIvBadge.visibility = View.VISIBLE
            mIvBadge.setImageResource(Drawables.vipBadge)
        } else if (badge == BADGE_LOGIN) {
            mIvBadge.visibility = View.VISIBLE
            mIvBadge.setImageResource(Drawables.loginBadge)
        } else {
            mIvBadge.visibility = View.GONE
        }
        return this
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event == null) {
            return false
        }
        // Every non-down action, including the key-up of Enter, returns false without reaching
        // super, so only the down action produces a click.
        if (event.action != KeyEvent.ACTION_DOWN) {
            return false
        }
        return when (event.keyCode) {
            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                performClick()
                true
            }
            else -> {
                super.dispatchKeyEvent(event)
            }
        }
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        Log.d("PlayerMenuSecondView", "focusChanged $gainFocus")
        val lpMenu = mLlPlayerMenuSecond.layoutParams
        // The existing layout params of the inner row are edited and then reassigned, which makes
        // the row measure again at its new width.
        if (gainFocus) {
            mTvMenuText.ellipsize = null
            Log.d("PlayerMenuSecondView", "lpMenu.width  ${lpMenu.width} dp84 $menuWidth")
            lpMenu.width = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            mTvMenuText.ellipsize = TextUtils.TruncateAt.END
            lpMenu.width = menuWidth
        }
        mLlPlayerMenuSecond.layoutParams = lpMenu
        requestLayout()
        invalidate()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected && ivSelectedEnabled) {
            mIvSelected.visibility = View.VISIBLE
        } else {
            mIvSelected.visibility = View.GONE
        }
    }

    fun setTitle(title: String?): PlayerMenuSecondView {
        mTvMenuText.text = title
        return this
    }

    /**
     * Does not refresh the mark by itself; call setSelected afterwards to apply the new setting.
     */
    fun setIvSelectedEnabled(showIvSelected: Boolean) {
        ivSelectedEnabled = showIvSelected
    }

    companion object {
        const val BADGE_VIP = "vip"
        const val BADGE_LOGIN = "login"
    }
}
