/*
 * Fills a RecyclerView with one text row for each string in the vip_benefits array. The array is
 * read, using that view's resources, only when the adapter is attached to a RecyclerView. Until
 * then getItemCount is 0, and each attach reloads the array. Every row is built in code with fixed
 * padding and text size, then bound by position.
 */
package com.priletix.framework.basecomponet.adapter

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.ColorIds2
import app.core.DensityUtils
import com.bilibili.magicasakura.widgets.TintTextView
import com.bstar.intl.tv.R

/**
 * The VIP benefits that VipDialog lists, one line each: left-aligned in the portrait dialog's single
 * column, centred in the two columns of the landscape one, in that layout's text colour.
 */
class VipDialogListAdapter(private val verticalScreen: Boolean) :
    RecyclerView.Adapter<VipDialogListAdapter.BenefitHolder>() {

    private var benefits: Array<String> = emptyArray()

    class BenefitHolder(val textView: TintTextView) : RecyclerView.ViewHolder(textView)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        benefits = recyclerView.resources.getStringArray(R.array.vip_benefits)
        // Needed because the list may already have been laid out with zero items before the array
        // arrived.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BenefitHolder {
        val textView = TintTextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = if (verticalScreen) Gravity.START or Gravity.CENTER_VERTICAL else Gravity.CENTER
            val padding = DensityUtils.dpToPx(6)
            setPadding(0, padding, 0, padding)
            // Sized in dip rather than sp, so the text does not follow the system font-size
            // setting.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setTextColorById(if (verticalScreen) ColorIds2.verticalTint else ColorIds2.horizontalTint)
        }
        return BenefitHolder(textView)
    }

    override fun onBindViewHolder(holder: BenefitHolder, position: Int) {
        holder.textView.text = benefits[position]
    }

    override fun getItemCount(): Int = benefits.size
}
