/*
 * Shows a seek-bar panel, inflating its layout at construction and binding a play/pause icon,
 * start and end time labels, a progress bar and a tip label. Callers chain setters to fill in the
 * times and play state. setData fills in the end time from the player service and shows the panel.
 * Key events go to the progress bar.
 */
package com.bilibili.player.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import app.core.PlayerContainer
import app.core.PlayerCoreService
import app.core.ToastDrawableIds
import app.core.ToastViewIds
import app.core.ToastLayoutIds
import app.core.TimeFormatter

import com.bilibili.player.container.unite.widget.PlayerUniteSeekBar

class PlayerSeekbarLayout @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null
) : FrameLayout(mContext, attrs) {

    private var tipView: TextView? = null
    /**
     * A single instance lets showTip cancel an earlier pending hide; inside the lambda, this is
     * the enclosing layout.
     */
    private val hideTipRunnable = Runnable { hideTip(this) }
    private lateinit var mIvSeekPausePlay: ImageView
    private lateinit var mTvSeekStartTime: TextView
    private lateinit var mTvSeekEndTime: TextView
    private lateinit var mPlayerProgressBar: PlayerUniteSeekBar

    init {
        initViews()
    }

    fun initViews() {
        addView(View.inflate(context, ToastLayoutIds.player_seekbar_layout, null))
        tipView = findViewById(ToastViewIds.seek_tip)
        mIvSeekPausePlay = findViewById(ToastViewIds.seek_play_pause)
        mTvSeekStartTime = findViewById(ToastViewIds.seek_start_time)
        mTvSeekEndTime = findViewById(ToastViewIds.seek_end_time)
        mPlayerProgressBar = findViewById(ToastViewIds.seek_progress_bar)
    }

    // Shows the tip and hides it again after three seconds
    fun showTip() {
        tipView?.visibility = View.VISIBLE
        // Any earlier pending hide is cancelled, so the tip goes away 3 s after the latest call.
        tipView?.removeCallbacks(hideTipRunnable)
        tipView?.postDelayed(hideTipRunnable, 3000L)
    }

    fun setEndTime(duration: String?): PlayerSeekbarLayout {
        // Returns early when the label already holds the same text, so no new text is set.
        if (mTvSeekEndTime.text == duration) {
            return this
        }
        mTvSeekEndTime.text = duration
        return this
    }

    fun setStartTime(progress: String?): PlayerSeekbarLayout {
        if (mTvSeekStartTime.text == progress) {
            return this
        }
        mTvSeekStartTime.text = progress
        return this
    }

    fun setData(playerContainer: PlayerContainer) {
        val pl: PlayerCoreService = playerContainer.playerCoreService
        // The end time is written only when the core service state equals 4; in other states the
        // panel is still shown, keeping the previous end time.
        if (pl.state == 4) {
            setEndTime(TimeFormatter.format(pl.getDuration()))
        }
        visibility = View.VISIBLE
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // The progress bar's result is returned as this layout's own, and the superclass dispatch
        // is never called.
        return mPlayerProgressBar.dispatchKeyEvent(event)
    }

    companion object {
        private fun hideTip(playerSeekbarLayout: PlayerSeekbarLayout) {
            playerSeekbarLayout.tipView?.visibility = View.GONE
        }
    }

    fun setPlaying(isPlay: Boolean): PlayerSeekbarLayout {
        mIvSeekPausePlay.setImageResource(if (isPlay) ToastDrawableIds.seek_playing else ToastDrawableIds.seek_paused)
        return this
    }
}
