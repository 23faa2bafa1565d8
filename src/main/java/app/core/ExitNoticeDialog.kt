/*
 * Shows a cancelable notice whose bracketed part of the message is drawn in a highlight color.
 * Pressing confirm marks the dialog confirmed and dismisses it. Dismissing after confirmation
 * finishes the hosting Activity, when the context is one, and ends the process with status 0.
 * Other ways of closing leave the app running.
 */
package app.core

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.widget.TextView
import kotlin.system.exitProcess

class ExitNoticeDialog(@JvmField val context: Context) : Dialog(context, StyleRes.exitNoticeDialog) {

    var confirmed: Boolean = false

    val confirmButton: TextView

    init {
        val contentView = LayoutInflater.from(getContext()).inflate(LayoutIds2.exitNoticeDialog, null)
        val message = getContext().getString(StringIds2.exitNoticeMessage)
        val messageSpan = SpannableString(message)
        // The message needs a '[' before a ']', because a missing bracket gives an index of -1 and
        // setSpan then throws.
        val startIndex = message.indexOfFirst { it == '[' }
        val stopIndex = message.indexOfLast { it == ']' }
        // The end is exclusive, hence stopIndex + 1: for "a[bc]d" the span covers indexes 1 to 4,
        // including both brackets.
        messageSpan.setSpan(
            ForegroundColorSpan(getContext().resources.getColor(ColorRes2.exitNoticeHighlight)),
            startIndex,
            stopIndex + 1,
            0
        )
        contentView.findViewById<TextView>(IdRes3.message).text = messageSpan
        confirmButton = contentView.findViewById<TextView>(IdRes3.confirm).apply {
            setOnClickListener {
                // The flag has to be set before dismiss, because dismiss reads it to decide
                // whether to exit.
                confirmed = true
                dismiss()
            }
        }
        setContentView(contentView)
        setCancelable(true)
    }

    override fun dismiss() {
        super.dismiss()
        // Back-press and outside-touch cancels also pass through dismiss but leave confirmed
        // false, so only the confirm button ends the process.
        if (confirmed) {
            (context as? Activity)?.finish()
            exitProcess(0)
        }
    }

    override fun show() {
        // Focus is placed on confirm before showing, so key navigation starts on that button.
        confirmButton.requestFocus()
        super.show()
    }
}
