/*
 * Lists country codes, with each row showing the name and the code with a leading plus, and marks
 * one row as selected through the item view's selected state. The starting selection comes from
 * findDefaultSelectedPosition, and a null list shows no rows.
 */
package com.bilibili.basecomponent.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.IdRes3
import app.core.LayoutIds2
import app.core.SelectionListener
import com.bilibili.model.login.CountryCode
import com.bilibili.model.login.CountryCodeItem

class CountryCodeAdapter(countryCode: CountryCode) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var selectedPosition: Int = countryCode.findDefaultSelectedPosition()
    private val items: List<CountryCodeItem> = countryCode.list ?: emptyList()
    private var listener: SelectionListener<CountryCodeItem>? = null;

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        var h = (holder as ViewHolder)
        h.nameView.text = item.name
        h.codeView.text = "+${item.code}"
        h.itemView.isSelected = position == selectedPosition
        // Click handlers are set only when a listener was registered before the row was bound. A
        // listener set later affects only rows bound after that.
        if (listener != null) {
            h.itemView.setOnClickListener(View.OnClickListener { view ->
                listener?.onItemSelected(view, position, selectedPosition, item)
                notifyItemChanged(selectedPosition)
                selectedPosition = h.getAdapterPosition()
                notifyItemChanged(selectedPosition);
            })
        }
        h.itemView.setFocusable(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds2.item_country_code, parent, false));
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val codeView: TextView = itemView.findViewById(IdRes3.code)
        val nameView: TextView = itemView.findViewById(IdRes3.name)
    }

    fun setListener(listener: SelectionListener<CountryCodeItem>?) {
        this.listener = listener;
    }

}
