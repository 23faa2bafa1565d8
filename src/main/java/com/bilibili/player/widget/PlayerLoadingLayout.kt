/*
 * Inflates a loading layout into this FrameLayout when constructed, binds its text and icon views,
 * and starts the icon's frame animation at once.
 */
package com.bilibili.player.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import app.core.ToastLayoutIds
import app.core.ToastViewIds

class PlayerLoadingLayout @JvmOverloads constructor(
    val mContext: Context,
    attrs: AttributeSet? = null
) : FrameLayout(mContext, attrs) {

    private lateinit var loadingTextView: TextView
    private lateinit var mIvLoading: ImageView

    init {
        initViews()
    }

    fun initViews() {
        addView(View.inflate(context, ToastLayoutIds.player_loading_layout, null))
        loadingTextView = findViewById(ToastViewIds.loading_text)
        // The safe cast on the next line leaves a drawable that is not an AnimationDrawable as it
        // is, instead of throwing.
        mIvLoading = findViewById(ToastViewIds.loading_icon)
        (mIvLoading.drawable as? AnimationDrawable)?.start()
    }

}
