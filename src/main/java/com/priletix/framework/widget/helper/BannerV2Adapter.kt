/*
 * Feeds banner items into a RecyclerView as an endlessly looping pager: setItems copies the given
 * list into displayItems, getItemCount reports Int.MAX_VALUE once there are two or more items, and
 * realPosition folds any adapter position back into the list. Each bound holder gets the adapter
 * itself as its click listener, so onClick reads the item from the clicked view's tag and passes
 * it to the item click listener. The exposure listener reaches only holders created after it is
 * set, and the radius reaches only holders bound after it is set.
 */
package com.priletix.framework.widget.helper

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.priletix.framework.widget.Banner
import com.priletix.framework.widget.BannerV2

internal class BannerV2Adapter(items: List<Banner.Item>) : RecyclerView.Adapter<BannerV2Holder>(), View.OnClickListener {

    private val source: List<Banner.Item> = items


    /**
     * Items actually used to bind in [RecyclerView].
     */
    private var displayItems: ArrayList<Banner.Item>? = ArrayList(6)

    private var itemClickListener: Banner.ItemClickListener? = null
    private var exposureListener: BannerV2.BannerExposureListener? = null
    private var radius = 0f


    init {
        setItems(items)
    }

    /**
     * Maps an adapter position to a list index by modulo, so position 7 with 3 items gives 7 % 3 =
     * 1, and any negative position gives 0.
     */
    fun realPosition(position: Int): Int {
        return if (position < 0 || (displayItems?.size ?: 0) == 0) 0
        else position % (displayItems?.size ?: 0)
    }

    fun getItemAt(position: Int): Banner.Item? {
        return displayItems?.get(realPosition(position))
    }

    override fun onBindViewHolder(holder: BannerV2Holder, position: Int) {
        holder.bindItem(getItemAt(position), position, radius, this)
    }


    /**
     * Clears and then copies, so the adapter keeps its own list and a null argument leaves it
     * empty. Nothing is notified here, so the caller has to refresh the RecyclerView.
     */
    fun setItems(items: List<Banner.Item>?) {
        displayItems?.clear()
        items?.let {
            displayItems?.addAll(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerV2Holder {
        return BannerV2Holder.create(parent, exposureListener)
    }

    fun setItemClickListener(l: Banner.ItemClickListener?) {
        this.itemClickListener = l
    }

    fun setExposureListener(l: BannerV2.BannerExposureListener?) {
        this.exposureListener = l
    }

    /**
     * Gives the real number of items, unlike getItemCount, which may report Int.MAX_VALUE.
     */
    fun getCount(): Int {
        return displayItems?.size ?: 0
    }

    // With two or more items the list is reported as practically endless so it can loop
    override fun getItemCount(): Int {
        return if ((displayItems?.size ?: 0) < 2) (displayItems?.size ?: 0) else Int.MAX_VALUE
    }

    fun setRadius(radius: Float) {
        this.radius = radius
    }

    /**
     * The tag is the item that BannerV2Holder.bindItem stored on the child view.
     */
    override fun onClick(v: View) {
        itemClickListener?.onItemClick(v.tag as Banner.Item?)
    }
}
