/*
 * Hands views the attribute tables they read from XML. A member named after a view
 * (BadgeStyleable, BannerV2 and so on) is an int array to pass to Context.obtainStyledAttributes.
 * A member with an underscore is an index into the TypedArray that array returns, read with
 * getters such as getDimension or getColor. An index is only meaningful on the TypedArray obtained
 * from its own array.
 */
package app.core

import com.bstar.intl.tv.R

/**
 * Styleables of the framework widgets, each member the R.styleable value of its name; the bare
 * names (styleLevel, state, ...) are the indices R.styleable.MultiStatusStyleable_<name>.
 */
object StyleAttrs {
    /**
     * This and the other bare MultiStatusStyleable indices are sorted by name among the other
     * tables, yet each one indexes only the MultiStatusStyleable array below.
     */
    @JvmField val backgroundRes = R.styleable.MultiStatusStyleable_backgroundRes
    @JvmField val BadgeStyleable = R.styleable.BadgeStyleable
    @JvmField val BadgeStyleable_badgeStyle = R.styleable.BadgeStyleable_badgeStyle
    @JvmField val BannerV2 = R.styleable.BannerV2
    @JvmField val BannerV2_aspectHeight = R.styleable.BannerV2_aspectHeight
    @JvmField val BannerV2_aspectWidth = R.styleable.BannerV2_aspectWidth
    @JvmField val BannerV2_flipInterval = R.styleable.BannerV2_flipInterval
    @JvmField val BannerV2Indicator = R.styleable.BannerV2Indicator
    @JvmField val BannerV2Indicator_activeColor = R.styleable.BannerV2Indicator_activeColor
    @JvmField val BannerV2Indicator_gap = R.styleable.BannerV2Indicator_gap
    @JvmField val BannerV2Indicator_inactiveColor = R.styleable.BannerV2Indicator_inactiveColor
    @JvmField val BannerV2Indicator_radius = R.styleable.BannerV2Indicator_radius
    @JvmField val buttonText = R.styleable.MultiStatusStyleable_buttonText
    @JvmField val clickable = R.styleable.MultiStatusStyleable_clickable
    @JvmField val cornerRadiusOverride = R.styleable.MultiStatusStyleable_cornerRadiusOverride
    @JvmField val focusable = R.styleable.MultiStatusStyleable_focusable
    @JvmField val FixedLineSpacingTextView = R.styleable.FixedLineSpacingTextView
    @JvmField val FixedLineSpacingTextView_lineSpacing = R.styleable.FixedLineSpacingTextView_lineSpacing
    /**
     * Styleable carries the same four ForegroundConstraintLayout members, set to the same R
     * values, so either set reads the same attributes.
     */
    @JvmField val ForegroundConstraintLayout = R.styleable.ForegroundConstraintLayout
    @JvmField val ForegroundConstraintLayout_elevation = R.styleable.ForegroundConstraintLayout_elevation
    @JvmField val ForegroundConstraintLayout_foreground = R.styleable.ForegroundConstraintLayout_foreground
    @JvmField val ForegroundConstraintLayout_radius = R.styleable.ForegroundConstraintLayout_radius
    @JvmField val iconRes = R.styleable.MultiStatusStyleable_iconRes
    @JvmField val iconTintRes = R.styleable.MultiStatusStyleable_iconTintRes
    @JvmField val maxWidth = R.styleable.MultiStatusStyleable_maxWidth
    /**
     * A TypedArray obtained with this array should be recycled once its values have been read.
     */
    @JvmField val MultiStatusStyleable = R.styleable.MultiStatusStyleable
    @JvmField val pillShape = R.styleable.MultiStatusStyleable_pillShape
    @JvmField val selectedIconRes = R.styleable.MultiStatusStyleable_selectedIconRes
    @JvmField val solid = R.styleable.MultiStatusStyleable_solid
    @JvmField val state = R.styleable.MultiStatusStyleable_state
    @JvmField val styleLevel = R.styleable.MultiStatusStyleable_styleLevel
    @JvmField val SwipeMenuRecyclerView = R.styleable.SwipeMenuRecyclerView
    @JvmField val SwipeMenuRecyclerView_enableTouchAlways = R.styleable.SwipeMenuRecyclerView_enableTouchAlways
    @JvmField val textColorRes = R.styleable.MultiStatusStyleable_textColorRes
    @JvmField val textSize = R.styleable.MultiStatusStyleable_textSize
}
