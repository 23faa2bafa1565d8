/*
 * Error dialog sized to the whole screen that shows a message and one back button, and can finish
 * its host activity when dismissed. Screen size is read at construction and applied to the window
 * in onCreate, together with the dim amount and background. show does nothing if the host activity
 * is finishing. The button runs the optional listener first and then dismisses the dialog.
 */
package app.core

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

class ErrorDialog(
    private val context: Context,
    private val closeActivity: Boolean = false,
    private val dimAmount: Float = 0.25f,
    private val errorMsg: String = "",
    private val buttonText: String = "",
    private var onClickBackListener: View.OnClickListener? = null
) : Dialog(context, ToastStyleIds.errorDialog) {

    private var mtvErrMsg: TextView? = null
    private var mbtnGoBack: TextView? = null
    /**
     * Screen dimensions read in init and written into the window's layout width and height in
     * onCreate.
     */
    private var width = 0
    private var height = 0

    init {
        width = ScreenUtils.getScreenWidth(context)
        height = ScreenUtils.getScreenHeight(context)
    }

    /**
     * The host is finished only after super.dismiss, when closeActivity is set and the context
     * really is an Activity.
     */
    override fun dismiss() {
        super.dismiss()
        if (closeActivity) {
            if (context is Activity) {
                context.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ToastLayoutIds.errorDialog)
        mtvErrMsg = findViewById<TextView?>(ToastViewIds.errorMessage)
        mbtnGoBack = findViewById<TextView?>(ToastViewIds.backButton)
        window?.apply {
            this.setDimAmount(dimAmount)
            this.attributes = this.attributes.apply {
                this.width = this@ErrorDialog.width
                this.height = this@ErrorDialog.height
                this.gravity = Gravity.CENTER
            }
            this.setBackgroundDrawableResource(ToastColorIds.dialogBackground)
        }

        // An empty message or button label leaves the layout's own text in place.
        if (errorMsg.length > 0) {
            mtvErrMsg?.text = errorMsg
        }
        if (buttonText.length > 0) {
            mbtnGoBack?.text = buttonText
        }
        mbtnGoBack?.setOnClickListener {
            onClickBackListener?.onClick(it)
            dismiss()
        }
    }

    /**
     * Showing a dialog over a finishing activity is skipped, so the back button gets focus only on
     * a real show.
     */
    override fun show() {
        if (context is Activity) {
            if (context.isFinishing) {
                return
            }
        }
        super.show()
        mbtnGoBack?.requestFocus()
    }
}
