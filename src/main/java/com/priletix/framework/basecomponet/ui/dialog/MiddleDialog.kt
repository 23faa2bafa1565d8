/*
 * Builds a centered alert dialog whose body is either a caller-supplied view or a standard layout
 * filled from private fields: an optional close icon, a Lottie animation or image, a title, a
 * message and buttons. onCreate lays out the content once. onStart then applies night mode, dim
 * level and window size, and registers a night-mode listener that onStop removes. Button clicks
 * reach ButtonClickListener callbacks and can dismiss the dialog. The bind steps read the fields
 * only at creation, so later field changes do not update a created dialog.
 */
package com.priletix.framework.basecomponet.ui.dialog

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import app.core.ColorIds2
import app.core.DisplayUtils
import app.core.LayoutIds
import app.core.NightModeManager
import app.core.TextFontHelper
import app.core.ViewIds2
import com.airbnb.lottie.LottieAnimationView
import com.bilibili.magicasakura.widgets.TintImageView
import com.bilibili.magicasakura.widgets.TintTextView

open class MiddleDialog protected constructor(context: Context): AlertDialog(context) {

    private var centerText = false
    private var closeListener: View.OnClickListener? = null
    private var useAnimation = false
    private var animationAsset: String? = null
    private var nightAnimationAsset: String? = null
    private var imageRes = 0
    private var nightImageRes = 0
    private var title: String? = null
    private var message: String? = null
    private var spannedMessage: SpannableString? = null
    private var spannedBuilderMessage: SpannableStringBuilder? = null
    private var buttonStyle = 0
    private var positiveText: String? = null
    private var negativeText: String? = null
    private var dismissOnButtonClick = false
    private var positiveListener: ButtonClickListener? = null
    private var negativeListener: ButtonClickListener? = null
    private var contentContainer: FrameLayout? = null
    private val nightModeListener = object : NightModeManager.NightModeListener {}
    private var wideWidth = 0
    private var height = 0
    private var narrowWidth = 0
    private var isWide = false
    private var customView: View? = null
    private var backgroundColor = 0
    private var imageTintRes = 0
    private var showImage = false
    private var context: Context? = context

    companion object

    /**
     * Receives the clicked button view together with the dialog, so a handler can dismiss or
     * inspect it.
     */
    interface ButtonClickListener {
        fun onClick(view: View, dialog: MiddleDialog)
    }

    /**
     * A custom view replaces the whole standard layout, so none of the image, title, message or
     * button settings apply to it.
     */
    private fun setupContent() {
        customView?.let { // 如果是自定义 view
            setContentView(it)
            return
        }
        setContentView(LayoutIds.MIDDLE_DIALOG)
        contentContainer = findViewById(ViewIds2.CONTAINER)
        bindImage()
        bindTitle()
        bindMessage()
        bindButtons()
    }

    private fun bindButtons() {
        val buttonView = findViewById<MiddleDialogButtonView?>(ViewIds2.BUTTON_VIEW)
        // Each wrapper calls the matching listener if one is set, then dismisses only when
        // dismissOnButtonClick is true. When it is false, the listener must close the dialog
        // itself.
        buttonView?.setButtons(buttonStyle, positiveText, negativeText, { view: View? ->
            if (positiveListener != null) {
                positiveListener!!.onClick(view!!, this@MiddleDialog)
            }

            if (dismissOnButtonClick) {
                dismiss()
            }
        }, { view: View? ->
            if (negativeListener != null) {
                negativeListener!!.onClick(view!!, this@MiddleDialog)
            }

            if (dismissOnButtonClick) {
                dismiss()
            }
        })
    }

    private fun bindMessage() {
        val messageTextView = findViewById<TintTextView?>(ViewIds2.MESSAGE)
        // The message row is hidden only when all three message sources are null or empty.
        if ((message.isNullOrEmpty()) && (spannedMessage.isNullOrEmpty()) && (spannedBuilderMessage.isNullOrEmpty())) {
            messageTextView?.let {
                it.visibility = View.GONE
            }
            return
        }

        messageTextView?.visibility = View.VISIBLE
        messageTextView?.movementMethod = LinkMovementMethod.getInstance()
        messageTextView?.setHighlightColor(context!!.resources.getColor(ColorIds2.CONTENT_BACKGROUND))
        // The three sources are assigned in the order plain, spannable, spannable builder, so when
        // several are set the last non-empty one wins.
        if (!message.isNullOrEmpty()) {
            messageTextView?.text = message
        }
        if (!spannedMessage.isNullOrEmpty()) {
            messageTextView?.text = spannedMessage
        }

        if (title.isNullOrEmpty()) {
            messageTextView?.setTextColor(ContextCompat.getColor(getContext(), ColorIds2.MESSAGE_TEXT_NO_TITLE))
        } else {
            messageTextView?.setTextColor(ContextCompat.getColor(getContext(), ColorIds2.MESSAGE_TEXT_WITH_TITLE))
        }
        if (!spannedBuilderMessage.isNullOrEmpty()) {
            messageTextView?.text = spannedBuilderMessage
        }
        // Narrow dialogs cap the message at three lines with an end ellipsis; wide ones get no
        // line limit here.
        if (!isWide) {
            messageTextView?.maxLines = 3
            messageTextView?.ellipsize = TextUtils.TruncateAt.END
        }
        // Gravity is decided after the first layout pass, when lineCount is known, and the
        // listener removes itself so it runs once. For example, a wide dialog with a five-line
        // message and centerText false gets START gravity, while a two-line message is centered
        // either way.
        messageTextView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                messageTextView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                if (messageTextView.lineCount <= 3) {
                    messageTextView.gravity = Gravity.CENTER
                } else {
                    if (centerText) {
                        messageTextView.gravity = Gravity.CENTER
                    } else {
                        messageTextView.gravity = Gravity.START
                    }
                }
            }
        })
    }

    private fun bindTitle() {
        val titleTextView = findViewById<TintTextView?>(ViewIds2.TITLE)
        if (title.isNullOrEmpty()) {
            titleTextView?.visibility = View.GONE
        } else {
            titleTextView?.text = title
            titleTextView?.visibility = View.VISIBLE
        }
        TextFontHelper.applyTypefaceStyle(titleTextView)
    }

    private fun bindImage() {
        val animationView = findViewById<LottieAnimationView?>(ViewIds2.ANIMATION)
        val closeView = findViewById<TintImageView?>(ViewIds2.CLOSE)
        // The close icon dismisses the dialog first and then notifies closeListener.
        if (showImage) {
            closeView?.visibility = View.VISIBLE
            closeView?.setOnClickListener { view ->
                dismiss()
                closeListener?.onClick(view)
            }
            if (imageTintRes != 0) {
                closeView?.setImageTintList(imageTintRes)
            } else {
                closeView?.setImageTintList(ColorIds2.IMAGE_TINT)
            }
        } else {
            closeView?.visibility = View.GONE
        }
        // A non-zero backgroundColor paints the animation view and switches the default close tint
        // to the alternate one. An explicit imageTintRes still takes precedence.
        if (backgroundColor != 0) {
            animationView?.setBackgroundColor(backgroundColor)
            if (closeView?.visibility == View.VISIBLE) {
                if (imageTintRes != 0) {
                    closeView.setImageTintList(imageTintRes)
                } else {
                    closeView.setImageTintList(ColorIds2.IMAGE_TINT_ALT)
                }
            }
        }
        // Animation wins when it is enabled with a non-empty asset. A night asset or image
        // replaces the day one only in night mode and only when present. With neither source, the
        // view is hidden.
        if (useAnimation && !animationAsset.isNullOrEmpty()) {
            animationView?.setAnimation(animationAsset)
            if (DisplayUtils.isNightMode(getContext())) {
                if (!nightAnimationAsset.isNullOrEmpty()) {
                    animationView?.setAnimation(nightAnimationAsset)
                }
            }
            animationView?.visibility = View.VISIBLE
        } else if (!useAnimation && imageRes != 0) {
            animationView?.setImageResource(imageRes)
            if (DisplayUtils.isNightMode(getContext())) {
                if (nightImageRes != 0) {
                    animationView?.setImageResource(nightImageRes)
                }
            }
            animationView?.visibility = View.VISIBLE
        } else {
            animationView?.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupContent()
    }

    override fun onStart() {
        super.onStart()
        // Aligns the dialog's own night mode with the current display mode each time it starts.
        delegate.localNightMode =
            if (DisplayUtils.isNightMode(getContext())) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        NightModeManager.getInstance().addListener(nightModeListener)

        val window = window
        if (window != null) {
            window.setDimAmount(0.5f)
            val params = window.attributes
            // Width switches between wideWidth and narrowWidth according to isWide; height is used
            // as stored.
            params.width = if (isWide) wideWidth else narrowWidth
            params.height = height
            params.gravity = Gravity.CENTER
            window.setAttributes(params)
            window.setBackgroundDrawableResource(ColorIds2.CONTENT_BACKGROUND)
        }
    }

    override fun onStop() {
        super.onStop()
        // Paired with the addListener call in onStart, so the listener stays registered only while
        // the dialog is started.
        NightModeManager.getInstance().removeListener(nightModeListener)
    }

}
