package app.core

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bilibili.basecomponent.dialog.CountryCodeAdapter
import com.bilibili.model.login.CountryCode
import com.bilibili.model.login.CountryCodeItem
import com.bstar.intl.tv.R

/**
 * The SMS login's country-code picker: the server's list in a focusable column, opened on the
 * selected entry; choosing one tells [listener].
 */
class CountryCodeDialog(
    context: Context,
    countryCode: CountryCode,
    listener: SelectionListener<CountryCodeItem>,
) : Dialog(context, android.R.style.Theme_Material_Dialog_NoActionBar) {

    private val list = RecyclerView(context)
    private val selectedPosition = countryCode.findDefaultSelectedPosition()

    init {
        val density = context.resources.displayMetrics.density
        list.layoutManager = LinearLayoutManager(context)
        // The listener is set before the rows are bound: the adapter wires clicks only then.
        list.adapter = CountryCodeAdapter(countryCode).apply { setListener(listener) }
        list.setBackgroundColor(context.resources.getColor(R.color.popup_window_bg_color, context.theme))
        list.setPadding(0, (8 * density).toInt(), 0, (8 * density).toInt())
        setContentView(list, ViewGroup.LayoutParams((360 * density).toInt(), (420 * density).toInt()))
        setCancelable(true)
    }

    override fun show() {
        super.show()
        list.scrollToPosition(selectedPosition)
        // The rows exist after the next layout pass; focus goes to the selected one.
        list.post { list.findViewHolderForAdapterPosition(selectedPosition)?.itemView?.requestFocus() }
    }
}
