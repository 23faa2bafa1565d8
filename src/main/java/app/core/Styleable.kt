/*
 * Lets the seek bar and the foreground layout read their XML attributes. Pass a bare array to
 * obtainStyledAttributes, then read the returned TypedArray at the underscore indices of that same
 * array. The ForegroundConstraintLayout members equal those in StyleAttrs.
 */
package app.core

import com.bstar.intl.tv.R

/**
 * Styleables of PlayerUniteSeekBar and ForegroundConstraintLayout. Each member names the app's R
 * value of the same name.
 */
object Styleable {
    @JvmField val ForegroundConstraintLayout = R.styleable.ForegroundConstraintLayout
    @JvmField val ForegroundConstraintLayout_elevation = R.styleable.ForegroundConstraintLayout_elevation
    @JvmField val ForegroundConstraintLayout_foreground = R.styleable.ForegroundConstraintLayout_foreground
    @JvmField val ForegroundConstraintLayout_radius = R.styleable.ForegroundConstraintLayout_radius
    @JvmField val PlayerUniteSeekBar = R.styleable.PlayerUniteSeekBar
    @JvmField val PlayerUniteSeekBar_enableSegments = R.styleable.PlayerUniteSeekBar_enableSegments
    @JvmField val PlayerUniteSeekBar_layerMode = R.styleable.PlayerUniteSeekBar_layerMode
    @JvmField val PlayerUniteSeekBar_segmentAlpha = R.styleable.PlayerUniteSeekBar_segmentAlpha
    @JvmField val PlayerUniteSeekBar_segmentColor = R.styleable.PlayerUniteSeekBar_segmentColor
}
