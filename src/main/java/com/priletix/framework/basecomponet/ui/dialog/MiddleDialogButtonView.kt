/*
 * A frame layout that inflates a button layout holding two button groups and shows one of them,
 * with positive and negative buttons, on demand. The constructor inflates the layout and caches
 * all six child views once. setButtons then picks a group by style and labels and shows each
 * button that has non-empty text. It hides the other buttons and attaches the given click
 * listeners.
 */
package com.priletix.framework.basecomponet.ui.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.core.LayoutIds
import app.core.ViewIds2
import com.bilibili.magicasakura.widgets.TintConstraintLayout
import com.bilibili.magicasakura.widgets.TintLinearLayout
import com.priletix.framework.widget.button.MultiStatusButton

class MiddleDialogButtonView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null)
    : FrameLayout(mContext, attrs) {

    private var singleButtonLayout: TintConstraintLayout? = null
    private var dualButtonLayout: TintLinearLayout? = null
    private var singlePositiveButton: MultiStatusButton? = null
    private var singleNegativeButton: MultiStatusButton? = null
    private var dualPositiveButton: MultiStatusButton? = null
    private var dualNegativeButton: MultiStatusButton? = null

    /**
     * The layout is inflated with attachToRoot false and then added explicitly, so the lookups
     * below find the children inside this view.
     */
    init {
        addView(LayoutInflater.from(mContext).inflate(LayoutIds.DIALOG_BUTTONS,
            this, false))
        singleButtonLayout = findViewById(ViewIds2.SINGLE_BUTTON_LAYOUT)
        dualButtonLayout = findViewById(ViewIds2.DUAL_BUTTON_LAYOUT)
        singlePositiveButton = findViewById(ViewIds2.SINGLE_POSITIVE)
        singleNegativeButton = findViewById(ViewIds2.SINGLE_NEGATIVE)
        dualPositiveButton = findViewById(ViewIds2.DUAL_POSITIVE)
        dualNegativeButton = findViewById(ViewIds2.DUAL_NEGATIVE)
    }


    /**
     * 设置弹框内的按钮。
     * <br></br><br></br>positiveText、negativeText都为空时，直接返回。
     * <br></br>buttonStyle不是1或者2时，直接返回。
     *
     * @param buttonStyle           按钮样式，1或者2
     * @param positiveText          正向按钮文本
     * @param negativeText          负向按钮文本
     * @param positiveClickListener 正向按钮点击监听
     * @param negativeClickListener 负向按钮点击监听
     * @return 当前View
     */
    fun setButtons(buttonStyle: Int, positiveText: String?, negativeText: String?,
                   positiveClickListener: OnClickListener?, negativeClickListener: OnClickListener?
    ): MiddleDialogButtonView {
        // When both texts are empty, or the style is unknown, nothing changes, so the groups keep
        // whatever visibility they had before.
        if ((positiveText.isNullOrEmpty()) && (negativeText.isNullOrEmpty())) {
            return this
        }

        if ((buttonStyle != 1) && (buttonStyle != 2)) {
            return this
        }
        // Style 1 shows the single group and hides the dual one; style 2 does the reverse. In
        // either case a button is shown and wired only if its text is non-empty. So style 2 with
        // positive "OK" and a null negative leaves just the dual positive button visible.
        if (buttonStyle == 1) {
            singleButtonLayout?.setVisibility(View.VISIBLE)
            dualButtonLayout?.setVisibility(View.GONE)
            if (!positiveText.isNullOrEmpty()) {
                singlePositiveButton?.setButtonText(positiveText)
                singlePositiveButton?.setVisibility(View.VISIBLE)
                // The listener is set only on a visible button; a hidden button keeps whatever
                // listener it had before.
                singlePositiveButton?.setOnClickListener(positiveClickListener)
            } else {
                singlePositiveButton?.setVisibility(View.GONE)
            }
            if (!negativeText.isNullOrEmpty()) {
                singleNegativeButton?.setButtonText(negativeText)
                singleNegativeButton?.setVisibility(View.VISIBLE)
                singleNegativeButton?.setOnClickListener(negativeClickListener)
            } else {
                singleNegativeButton?.setVisibility(View.GONE)
            }
        }

        // This is checked separately rather than as an else branch, but the two styles exclude
        // each other, so only one branch runs.
        if (buttonStyle == 2) {
            singleButtonLayout?.setVisibility(View.GONE)
            dualButtonLayout?.setVisibility(View.VISIBLE)
            if (!positiveText.isNullOrEmpty()) {
                dualPositiveButton?.setButtonText(positiveText)
                dualPositiveButton?.setVisibility(View.VISIBLE)
                dualPositiveButton?.setOnClickListener(positiveClickListener)
            } else {
                dualPositiveButton?.setVisibility(View.GONE)
            }
            if (!negativeText.isNullOrEmpty()) {
                dualNegativeButton?.setButtonText(negativeText)
                dualNegativeButton?.setVisibility(View.VISIBLE)
                dualNegativeButton?.setOnClickListener(negativeClickListener)
            } else {
                dualNegativeButton?.setVisibility(View.GONE)
            }
        }
        return this
    }

}
