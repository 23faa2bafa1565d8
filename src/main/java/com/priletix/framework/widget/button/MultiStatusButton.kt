/*
 * Clickable frame that holds an inflated row with an icon and a text label. A style level and a
 * state choose its colors, icon and text sizes, padding and height. Levels 1–3, 4–6 and 7–9 share
 * a color group, and levels 1/4/7, 2/5/8 and 3/6/9 share a size group. LEVEL_CUSTOM skips both
 * groups and uses the supplied background resources. refresh recomputes everything in a fixed
 * order and runs after construction, text changes, enable changes and selection changes. onMeasure
 * then applies the computed height and the optional maximum width.
 */
package com.priletix.framework.widget.button

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.core.ColorIds2
import app.core.IdRes2
import app.core.LayoutRes2
import app.core.StyleAttrs
import app.core.ViewTextUtils
import com.bilibili.magicasakura.widgets.TintFrameLayout
import com.bilibili.magicasakura.widgets.TintImageView
import com.bilibili.magicasakura.widgets.TintLinearLayout
import com.bilibili.magicasakura.widgets.TintTextView

/**
 *
定义不同的颜色，尺寸，风格等级，支持不可点击的状态的按钮。
支持的样式：背景、文字、图标、内边距、最大宽度。
 */
open class MultiStatusButton @JvmOverloads constructor(
    private val context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TintFrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Normal state.
         * Text and border colors, text size and icon size depend on the style level.
         */
        const val STATE_NORMAL = 1

        /**
         * Selected state.
         * Set by method(#setSelected)
         */
        const val STATE_SELECTED = 2

        /**
         * Disabled state.
         * Set by method(#setEnabled)
         */
        const val STATE_DISABLED = 3

        /**
         * Level for custom style.
         * In this level, the background comes from #backgroundRes and #defaultBackground.
         */
        const val LEVEL_CUSTOM = 10

        /**
         * values for styles
         */
        const val LEVEL_ONE = 1
        const val LEVEL_TWO = 2
        const val LEVEL_THREE = 3
        const val LEVEL_FOUR = 4
        const val LEVEL_FIVE = 5
        const val LEVEL_SIX = 6
        const val LEVEL_SEVEN = 7
        const val LEVEL_EIGHT = 8
        const val LEVEL_NINE = 9
    }

    /**
     * Computed by updatePadding from the size group. A value of 0 lets the parent's height spec
     * pass through in onMeasure.
     */
    var buttonHeight = 0
    /**
     * Overwritten by createShape on each non-custom background update, and read by
     * updateForeground on API levels below N.
     */
    var cornerRadius = 0f
    var styleLevel: Int = LEVEL_CUSTOM
    var state: Int = STATE_NORMAL
    private var maxWidth: Int = 0
    private var textSize: Int = 0
    /**
     * A resolved color int, not a resource id. When it is non-zero it wins over the color chosen
     * from the state and level.
     */
    var customTextColor: Int = 0
    /**
     * When true the level color fills the background and the text uses solidTextColor. When false
     * the level color is used only as a stroke.
     */
    var solid = true

    @DrawableRes
    private var iconRes: Int = 0

    @DrawableRes
    private var selectedIconRes: Int = 0

    @ColorRes
    private var iconTintRes: Int = 0

    @DrawableRes
    private var backgroundRes: Int = 0

    @ColorRes
    private var textColorRes: Int = 0

    private var buttonText: String? = ""
    private var defaultBackground: Drawable? = null
    var pillShape = false
    /**
     * Used only for the corner radius of the pressed overlay.
     */
    private var cornerRadiusOverride: Int = 0

    private var container: TintLinearLayout? = null
    private var iconView: TintImageView? = null
    private var textView: TintTextView? = null

    /**
     * The selected icon applies when the view flag or the state says selected, but only if a
     * selectedIconRes is set. The result is 0 whenever iconRes is 0, even if a selected icon
     * exists.
     */
    private val buttonIconRes: Int
        @DrawableRes
        get() {
            val buttonIcon =
                if (isSelected || state == STATE_SELECTED) if (selectedIconRes != 0) selectedIconRes else iconRes else iconRes
            return if (iconRes == 0) 0 else buttonIcon
        }

    /**
     * Examples: level 5 in normal state with solid gives solidTextColor, and with solid off it
     * gives levelTwoColor. Levels 7–9 give levelOneColor either way. A non-zero textColorRes
     * replaces the result in every state.
     */
    private val buttonTextColorRes: Int
        @ColorRes
        get() {
            var result = when (state) {
                STATE_NORMAL -> when (styleLevel) {
                    LEVEL_ONE, LEVEL_TWO, LEVEL_THREE -> ColorIds2.levelOneColor.let {
                        if (solid) ColorIds2.solidTextColor else it
                    }

                    LEVEL_FOUR, LEVEL_FIVE, LEVEL_SIX -> ColorIds2.levelTwoColor.let {
                        if (solid) ColorIds2.solidTextColor else it
                    }

                    LEVEL_SEVEN, LEVEL_EIGHT, LEVEL_NINE -> ColorIds2.levelOneColor

                    else -> 0
                }

                STATE_SELECTED -> ColorIds2.selectedTextColor
                STATE_DISABLED -> ColorIds2.disabledTextColor

                else -> 0
            }

            if (textColorRes != 0) result = textColorRes

            return result
        }

    init {
        // The inflated row is centered horizontally, sized to its content width, and fills the
        // height.
        View.inflate(context, LayoutRes2.multiStatusButton, null).also {
            addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        }

        container = findViewById(IdRes2.container)
        iconView = findViewById(IdRes2.iconView)
        textView = findViewById(IdRes2.textView)

        isClickable = true
        isFocusable = true

        // Attributes read here can override the clickable and focusable defaults set above.
        context.obtainStyledAttributes(attrs, StyleAttrs.MultiStatusStyleable, defStyleAttr, 0).apply {
            styleLevel = getInt(StyleAttrs.styleLevel, LEVEL_CUSTOM)
            // The state attribute is read with getColor, and it defaults to STATE_NORMAL when
            // absent.
            state = getColor(StyleAttrs.state, STATE_NORMAL)
            maxWidth = getDimensionPixelSize(StyleAttrs.maxWidth, 0)
            solid = getBoolean(StyleAttrs.solid, true)
            iconRes = getResourceId(StyleAttrs.iconRes, 0)
            iconTintRes = getResourceId(StyleAttrs.iconTintRes, 0)
            backgroundRes = getResourceId(StyleAttrs.backgroundRes, 0)
            selectedIconRes = getResourceId(StyleAttrs.selectedIconRes, 0)
            buttonText = getString(StyleAttrs.buttonText)
            textColorRes = getResourceId(StyleAttrs.textColorRes, 0)
            textSize = getDimensionPixelSize(StyleAttrs.textSize, 0)
            pillShape = getBoolean(StyleAttrs.pillShape, false)
            cornerRadiusOverride = getDimensionPixelSize(StyleAttrs.cornerRadiusOverride, 0)
            isClickable = getBoolean(StyleAttrs.clickable, true)
            isFocusable = getBoolean(StyleAttrs.focusable, true)

            recycle()
        }

        // refresh runs only after every attribute is read, because each update step depends on
        // several of them.
        refresh()
    }

    /**
     * Zero colors skip the fill or the stroke. As a side effect the cornerRadius field is reset to
     * 4dp, or to half of buttonHeight for pill shapes, for example 16dp for a 32dp level-two
     * button. updatePadding must therefore run first.
     */
    fun createShape(bgColor: Int, bgBorderColor: Int): GradientDrawable {
        return GradientDrawable().apply {
            if (bgColor != 0) setColor(bgColor)
            if (bgBorderColor != 0) setStroke(
                context.dpToPx(1f),
                bgBorderColor
            )

            this@MultiStatusButton.cornerRadius = context.dpToPx(4f).toFloat()
            if (this@MultiStatusButton.pillShape && this@MultiStatusButton.buttonHeight != 0) {
                this@MultiStatusButton.cornerRadius = (this@MultiStatusButton.buttonHeight / 2).toFloat()
            }
            setCornerRadius(this@MultiStatusButton.cornerRadius)
        }
    }

    /**
     * The custom level puts backgroundRes on the inner container and defaultBackground on this
     * view, never calls createShape, and leaves the cornerRadius field unchanged.
     */
    private fun updateBackground() {
        if (styleLevel == LEVEL_CUSTOM) {
            if (backgroundRes != 0) {
                container?.background = context.resources.getDrawable(backgroundRes)
            }
            defaultBackground?.let {
                background = it
            }
            return
        }

        val levelOneColor = context.resources.getColor(ColorIds2.levelOneColor)
        val levelTwoColor = context.resources.getColor(ColorIds2.levelTwoColor)
        val levelThreeColor = context.resources.getColor(ColorIds2.levelThreeColor)

        var fillColor = 0
        var strokeColor = 0
        // Disabled and selected states fill with levelThreeColor at every level. An unknown state
        // or level leaves both colors at 0, which gives a shape with no fill and no stroke.
        when (state) {
            STATE_NORMAL -> {
                when (styleLevel) {
                    LEVEL_ONE, LEVEL_TWO, LEVEL_THREE -> {
                        if (solid) fillColor = levelOneColor
                        else strokeColor = levelOneColor
                    }

                    LEVEL_FOUR, LEVEL_FIVE, LEVEL_SIX -> {
                        if (solid) fillColor = levelTwoColor
                        else strokeColor = levelTwoColor
                    }

                    LEVEL_SEVEN, LEVEL_EIGHT, LEVEL_NINE -> {
                        if (solid) fillColor = levelThreeColor
                        else strokeColor = levelThreeColor
                    }
                }
            }

            STATE_DISABLED, STATE_SELECTED -> {
                fillColor = levelThreeColor
            }
        }
        background = createShape(fillColor, strokeColor)
    }

    /**
     * Builds a pressed-only overlay tinted with pressedColor. Its radius comes from
     * cornerRadiusOverride when positive, or else from the current background, so it must run
     * after updateBackground.
     */
    private fun updateForeground() {
        val drawable = StateListDrawable()
        val rippleShape = GradientDrawable()

        var pressRadius = if (cornerRadiusOverride > 0) {
            cornerRadiusOverride.toFloat()
        } else {
            if (background is GradientDrawable) {
                // GradientDrawable.getCornerRadius exists only from API 24, so older devices use
                // the field that createShape stored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    (background as GradientDrawable).cornerRadius
                } else {
                    cornerRadius
                }
            } else {
                0f
            }
        }
        if (pressRadius > 0f) {
            rippleShape.cornerRadius = pressRadius
        }
        rippleShape.setColor(context.resources.getColor(ColorIds2.pressedColor))
        drawable.addState(intArrayOf(android.R.attr.state_pressed), rippleShape)
        foreground = drawable
    }

    /**
     * Icon sizes are 14, 16 or 18dp by size group, with a 2dp right margin, or 4dp for the large
     * group. For example level 6 with text gives an 18dp icon with a 4dp gap. The margin drops to
     * 0 when there is no text.
     */
    private fun updateIcon() {
        val buttonIconRes = buttonIconRes
        if (buttonIconRes == 0) {
            iconView?.visibility = GONE
            return
        }

        iconView?.visibility = VISIBLE
        iconView?.setImageResource(buttonIconRes)

        if (iconTintRes != 0) {
            iconView?.setImageTintList(iconTintRes)
        }

        var size = 0
        var margin = 2
        when (styleLevel) {
            LEVEL_ONE, LEVEL_FOUR, LEVEL_SEVEN -> size = 14
            LEVEL_TWO, LEVEL_FIVE, LEVEL_EIGHT -> size = 16
            LEVEL_THREE, LEVEL_SIX, LEVEL_NINE -> {
                size = 18
                margin = 4
            }
        }

        // The custom level has no size, so the icon keeps whatever layout size the inflated layout
        // gave it.
        if (size == 0) return

        val iconSizePx = context.dpToPx(size.toFloat())
        margin = if (buttonText.isNullOrEmpty()) 0 else margin

        val textMarginPx = context.dpToPx(margin.toFloat())

        iconView?.apply {
            // The same params object is assigned back so that the view re-reads its size and
            // margin.
            val params = layoutParams as ViewGroup.MarginLayoutParams?
            params?.height = iconSizePx
            params?.width = iconSizePx
            params?.rightMargin = textMarginPx
            layoutParams = params
        }
    }

    /**
     * Horizontal padding shrinks when an icon is present. For example level 2 with an icon gets
     * 12dp on each side and a 32dp height, and without an icon it gets 18dp. Vertical padding is
     * set to 0. For the custom level both values stay 0, so the padding and buttonHeight keep
     * their previous values.
     */
    private fun updatePadding() {
        val hasIcon = buttonIconRes != 0
        var padding = 0
        var height = 0

        when (styleLevel) {
            LEVEL_ONE, LEVEL_FOUR, LEVEL_SEVEN -> {
                padding = if (hasIcon) 8 else 12
                height = 24
            }

            LEVEL_TWO, LEVEL_FIVE, LEVEL_EIGHT -> {
                padding = if (hasIcon) 12 else 18
                height = 32
            }

            LEVEL_THREE, LEVEL_SIX, LEVEL_NINE -> {
                padding = if (hasIcon) 16 else 28
                height = 44
            }
        }

        if (padding != 0) {
            context.dpToPx(padding.toFloat()).let {
                setPadding(it, 0, it, 0)
            }
        }
        if (height != 0) {
            buttonHeight = context.dpToPx(height.toFloat())
        }
    }

    /**
     * Returns this for chaining. A full refresh is needed because whether text is present also
     * changes the icon margin.
     */
    fun setButtonText(text: String?): MultiStatusButton {
        buttonText = text
        refresh()
        return this
    }

    fun getButtonText(): String? = buttonText

    /**
     * Color is applied in two steps, first the resource from buttonTextColorRes and then
     * customTextColor. The level size (12, 14 or 16) is applied next, and then the textSize
     * attribute in pixels, so the later value in each pair wins.
     */
    private fun updateText() {
        if (buttonText.isNullOrEmpty()) {
            textView?.visibility = GONE
            return
        }

        textView?.visibility = VISIBLE
        textView?.text = buttonText
        if (buttonTextColorRes != 0) {
            textView?.setTextColor(context.resources.getColor(buttonTextColorRes))
        }

        if (customTextColor != 0) {
            textView?.setTextColor(customTextColor)
        }

        val size = when (styleLevel) {
            LEVEL_ONE, LEVEL_FOUR, LEVEL_SEVEN -> 12
            LEVEL_TWO, LEVEL_FIVE, LEVEL_EIGHT -> 14
            LEVEL_THREE, LEVEL_SIX, LEVEL_NINE -> 16
            else -> {
                0
            }
        }
        if (size != 0) {
            textView?.let { ViewTextUtils.setTextSize(it, size.toFloat()) }
        }
        if (textSize != 0) {
            textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        }
    }

    /**
     * The order matters: updatePadding sets buttonHeight for createShape, updateBackground must
     * precede updateForeground, and the text is set before updateIcon checks whether a text margin
     * is needed.
     */
    fun refresh() {
        updatePadding()
        updateBackground()
        updateForeground()
        updateText()
        updateIcon()
        container?.gravity = Gravity.CENTER
    }

    /**
     * For example, a parent offering 300px with maxWidth 200px measures at 200px under the same
     * mode. A non-zero buttonHeight forces an exact height.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        var widthSpec = widthMeasureSpec
        if (maxWidth != 0) {
            //取出宽度mode
            val mode = MeasureSpec.getMode(widthSpec)
            //取出宽度值
            var width = MeasureSpec.getSize(widthSpec)
            if (width > maxWidth) width = maxWidth
            //重新包装SpecMode和Size
            widthSpec = MeasureSpec.makeMeasureSpec(width, mode)
        }

        // 设置固定高度
        val heightSpec = if (buttonHeight != 0) {
            MeasureSpec.makeMeasureSpec(buttonHeight, MeasureSpec.EXACTLY)
        } else {
            heightMeasureSpec
        }
        super.onMeasure(widthSpec, heightSpec)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Enabling returns to selected or normal according to the view's selected flag, and
        // disabling overrides both.
        state = if (enabled) if (isSelected) STATE_SELECTED else STATE_NORMAL else STATE_DISABLED
        refresh()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // A disabled button stays disabled when its selection changes. The selected flag is still
        // stored, so a later setEnabled(true) can restore the selected state.
        state = if (state == STATE_DISABLED) STATE_DISABLED else if (selected) STATE_SELECTED else STATE_NORMAL
        refresh()
    }

    /**
     * Rounds half up. For example, 5dp at density 1.5 gives 7.5 + 0.5 = 8px.
     */
    fun Context.dpToPx(dipValue: Float): Int {
        val display = this.resources.displayMetrics
        return (dipValue * display.density + 0.5f).toInt()
    }
}
