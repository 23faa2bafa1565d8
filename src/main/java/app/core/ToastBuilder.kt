/*
 * Call setText and then show. Each show inflates a fresh frame, adds a TextView in the TvText
 * style and shows it as a short Toast, so one builder can be shown many times.
 */
package app.core

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.bilibili.basecomponent.databinding.LayoutRemindToastBinding
import com.bstar.intl.tv.R

/** A short toast in the app's look: one line of text in the remind-toast frame. */
class ToastBuilder(private val context: Context) {
    /**
     * Stays empty until setText is called, so a toast shown before then carries no text.
     */
    private var text: CharSequence = ""

    fun setText(text: CharSequence): ToastBuilder {
        this.text = text
        return this
    }

    fun show() {
        val frame = LayoutRemindToastBinding.inflate(LayoutInflater.from(context)).root
        frame.addView(TextView(context).apply {
            setTextAppearance(R.style.TvText)
            text = this@ToastBuilder.text
        })
        Toast(context).apply {
            view = frame
            duration = Toast.LENGTH_SHORT
        }.show()
    }
}
