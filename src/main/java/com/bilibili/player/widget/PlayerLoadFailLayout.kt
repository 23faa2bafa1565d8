/*
 * Builds a load-failure panel by inflating a layout into this FrameLayout during construction and
 * binding its tip and reload text views. The setters return the same instance so calls can be
 * chained. Making the panel visible moves focus to the reload view.
 */
package com.bilibili.player.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import app.core.ToastLayoutIds
import app.core.ToastViewIds

class PlayerLoadFailLayout @JvmOverloads constructor(
    val mContext: Context,
    attrs: AttributeSet? = null
) : FrameLayout(mContext, attrs) {

    private lateinit var mTvFailTip: TextView
    private lateinit var mTvFailReload: TextView

    init {
        initViews()
    }

    fun initViews() {
        addView(View.inflate(context, ToastLayoutIds.player_load_fail_layout, null))
        mTvFailTip = findViewById(ToastViewIds.fail_tip)
        mTvFailReload = findViewById(ToastViewIds.fail_reload)
    }

    fun setFailTip(failTip: String?): PlayerLoadFailLayout {
        mTvFailTip.text = failTip
        // A null or empty tip hides the tip view with GONE, so it takes no space; any other text
        // shows it.
        mTvFailTip.visibility = if (failTip != null && failTip.isNotEmpty()) View.VISIBLE else View.GONE
        return this
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            // Focus is requested only after the visibility change has been applied.
            mTvFailReload.requestFocus()
        }
    }

    fun setReloadText(failTip: String): PlayerLoadFailLayout {
        mTvFailReload.text = failTip
        return this
    }

    fun setReloadClickListener(onClickListener: View.OnClickListener): PlayerLoadFailLayout {
        mTvFailReload.setOnClickListener(onClickListener)
        return this
    }
}
