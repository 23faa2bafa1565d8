package app.core

import com.bstar.intl.tv.R

/**
 * View ids of MiddleDialog, its buttons and VipDialog. Each member names the app's R value of the
 * same name.
 */
object ViewIds2 {
    @JvmField val ANIMATION = R.id.ANIMATION
    @JvmField val BUTTON_VIEW = R.id.BUTTON_VIEW
    @JvmField val CLOSE = R.id.CLOSE
    @JvmField val close = R.id.close
    @JvmField val confirm = R.id.confirm
    @JvmField val CONTAINER = R.id.CONTAINER
    @JvmField val DUAL_BUTTON_LAYOUT = R.id.DUAL_BUTTON_LAYOUT
    @JvmField val DUAL_NEGATIVE = R.id.DUAL_NEGATIVE
    @JvmField val DUAL_POSITIVE = R.id.DUAL_POSITIVE
    @JvmField val list = R.id.list
    @JvmField val MESSAGE = R.id.MESSAGE
    @JvmField val message = R.id.message
    @JvmField val SINGLE_BUTTON_LAYOUT = R.id.SINGLE_BUTTON_LAYOUT
    @JvmField val SINGLE_NEGATIVE = R.id.SINGLE_NEGATIVE
    @JvmField val SINGLE_POSITIVE = R.id.SINGLE_POSITIVE
    @JvmField val TITLE = R.id.TITLE
    @JvmField val title = R.id.title
}
