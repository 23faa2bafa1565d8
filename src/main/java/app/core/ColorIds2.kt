package app.core

import com.bstar.intl.tv.R

/**
 * Colours of the dialogs, MultiStatusButton and the banner indicator; the tints are colour-state
 * lists. Each member names the app's R value of the same name.
 */
object ColorIds2 {
    @JvmField val CONTENT_BACKGROUND = R.color.CONTENT_BACKGROUND
    @JvmField val disabledTextColor = R.color.disabledTextColor
    @JvmField val horizontalTint = R.color.horizontalTint
    @JvmField val IMAGE_TINT = R.color.IMAGE_TINT
    @JvmField val IMAGE_TINT_ALT = R.color.IMAGE_TINT_ALT
    @JvmField val indicatorActive = R.color.indicatorActive
    @JvmField val indicatorInactive = R.color.indicatorInactive
    @JvmField val levelOneColor = R.color.levelOneColor
    @JvmField val levelThreeColor = R.color.levelThreeColor
    @JvmField val levelTwoColor = R.color.levelTwoColor
    @JvmField val MESSAGE_TEXT_NO_TITLE = R.color.MESSAGE_TEXT_NO_TITLE
    @JvmField val MESSAGE_TEXT_WITH_TITLE = R.color.MESSAGE_TEXT_WITH_TITLE
    @JvmField val pressedColor = R.color.pressedColor
    @JvmField val selectedTextColor = R.color.selectedTextColor
    @JvmField val solidTextColor = R.color.solidTextColor
    @JvmField val verticalTint = R.color.verticalTint
    @JvmField val windowBackground = R.color.windowBackground
}
