/*
 * Exposes the hierarchy styleable's attribute indices to code that reads a TypedArray: hierarchy
 * is the int array passed to obtainStyledAttributes, and each other field is a position in that
 * array for getters such as getDrawable or getDimensionPixelSize. @JvmField gives Java callers
 * static fields.
 */
package app.core

import com.bstar.intl.tv.R

/**
 * The drawee hierarchy styleable read by GenericInflater: hierarchy is R.styleable.hierarchy, the
 * other members are its indices R.styleable.hierarchy_<name>.
 */
object HierarchyStyleable {
    @JvmField val aspectRatio = R.styleable.hierarchy_aspectRatio
    @JvmField val backgroundColor = R.styleable.hierarchy_backgroundColor
    @JvmField val backgroundScaleType = R.styleable.hierarchy_backgroundScaleType
    @JvmField val borderColor = R.styleable.hierarchy_borderColor
    @JvmField val borderPadding = R.styleable.hierarchy_borderPadding
    @JvmField val borderWidth = R.styleable.hierarchy_borderWidth
    @JvmField val cornerRadius = R.styleable.hierarchy_cornerRadius
    @JvmField val fadeDuration = R.styleable.hierarchy_fadeDuration
    @JvmField val failureImage = R.styleable.hierarchy_failureImage
    @JvmField val failureScaleType = R.styleable.hierarchy_failureScaleType
    /**
     * Unlike the other fields this is an int array, not an index; it must be used to obtain the
     * TypedArray before any index here means anything.
     */
    @JvmField val hierarchy = R.styleable.hierarchy
    @JvmField val intrinsicHeight = R.styleable.hierarchy_intrinsicHeight
    @JvmField val intrinsicWidth = R.styleable.hierarchy_intrinsicWidth
    @JvmField val overlay = R.styleable.hierarchy_overlay
    @JvmField val overlayColor = R.styleable.hierarchy_overlayColor
    /**
     * Each side has two attributes, a Mask and a MarginMask, each with its own index.
     */
    @JvmField val paddingBottomMarginMask = R.styleable.hierarchy_paddingBottomMarginMask
    @JvmField val paddingBottomMask = R.styleable.hierarchy_paddingBottomMask
    @JvmField val paddingLeftMarginMask = R.styleable.hierarchy_paddingLeftMarginMask
    @JvmField val paddingLeftMask = R.styleable.hierarchy_paddingLeftMask
    @JvmField val paddingRightMarginMask = R.styleable.hierarchy_paddingRightMarginMask
    @JvmField val paddingRightMask = R.styleable.hierarchy_paddingRightMask
    @JvmField val paddingTopMarginMask = R.styleable.hierarchy_paddingTopMarginMask
    @JvmField val paddingTopMask = R.styleable.hierarchy_paddingTopMask
    @JvmField val placeholderImage = R.styleable.hierarchy_placeholderImage
    @JvmField val placeholderScaleType = R.styleable.hierarchy_placeholderScaleType
    /**
     * This is separate from pressedStateOverlay; setPressedImage turns a drawable into the
     * builder's pressed-state overlay, so whichever of the two is applied later replaces the
     * other.
     */
    @JvmField val pressedImage = R.styleable.hierarchy_pressedImage
    @JvmField val pressedScaleType = R.styleable.hierarchy_pressedScaleType
    @JvmField val pressedStateOverlay = R.styleable.hierarchy_pressedStateOverlay
    @JvmField val progressBarImage = R.styleable.hierarchy_progressBarImage
    @JvmField val retryImage = R.styleable.hierarchy_retryImage
    @JvmField val retryScaleType = R.styleable.hierarchy_retryScaleType
    @JvmField val roundAsCircle = R.styleable.hierarchy_roundAsCircle
}
