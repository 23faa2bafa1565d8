/*
 * Drives a mixed RecyclerView of filter rows, card rows and loading rows built from
 * IIndexBaseModel entries. Each model's getItemViewType ordinal selects which holder
 * onCreateViewHolder builds, and onBindViewHolder casts the model at that position to the matching
 * type. setData either diffs the new list against a snapshot of the old one or swaps it with a
 * full refresh. The adapter keeps the RecyclerView it is attached to, so one shared click handler
 * can find the card holder behind a clicked view.
 */
package com.bilibili.home.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.core.DimenRes
import app.core.FilterSelectionListener
import app.core.StringIds
import com.bilibili.home.holder.CardImageVH
import com.bilibili.home.holder.FilterVH
import com.bilibili.home.holder.ZoneLoadingViewVH
import com.bilibili.model.Card
import com.bilibili.model.IIndexBaseModel
import com.bilibili.model.IndexFilterData
import com.bilibili.model.IndexLoadingData
import com.bilibili.model.LoadStatus
import com.bilibili.model.ZoneIndexType

class ZoneIndexRvAdapter(val selectListener: FilterSelectionListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
    private var recyclerView: RecyclerView? = null
    private var models = mutableListOf<IIndexBaseModel>()

    /**
     * Returns the backing list typed as read-only. Its contents change on every setData.
     */
    fun getModels(): List<IIndexBaseModel> {
        return models
    }

    fun setData(newModels: List<IIndexBaseModel>, doUpdate: Boolean) {
        if (doUpdate) {
            // The old list is copied because models is cleared and refilled after the diff, and
            // the callback must compare against the state the RecyclerView is showing.
            val oldModels = ArrayList(models)
            DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int = oldModels.size
                override fun getNewListSize(): Int = newModels.size

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val newModel = newModels[newItemPosition]
                    val oldModel = oldModels[oldItemPosition]
                    // Models of different classes never count as the same item, so each model's
                    // own comparison only sees its own type.
                    if (newModel::class != oldModel::class) return false
                    return newModel.areItemsTheSame(oldModel)
                }

                override fun areContentsTheSame(
                    oldItemPosition: Int,
                    newItemPosition: Int
                ): Boolean {
                    val newModel = newModels[newItemPosition]
                    val oldModel = oldModels[oldItemPosition]
                    if (newModel::class != oldModel::class) return false
                    return newModel.areContentsTheSame(oldModel)
                }
            }, true).dispatchUpdatesTo(this)
            models.clear()
            models.addAll(newModels)
        } else {
            models.clear()
            models.addAll(newModels)
            // Without a diff, every row is rebound.
            notifyDataSetChanged()
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CardImageVH) {
            val card = models[position] as Card
            holder.bind(card)
            // All card rows share this adapter as their click listener, and onClick finds the
            // row's holder from the clicked view.
            holder.itemView.setOnClickListener(this)
        } else if (holder is FilterVH) {
            val model = models[position] as IndexFilterData
            holder.updateFilters(model.list)
        } else if (holder is ZoneLoadingViewVH) {
            val status = (models[position] as IndexLoadingData).status
            // Only the Error and Empty statuses change the loader. Any other status leaves the
            // loading view as it was inflated.
            if (status == LoadStatus.Error) {
                val loader = holder.loader
                if (loader != null) {
                    loader.setRefreshError(
                        loader.resources
                            .getString(StringIds.load_error)
                    )
                    loader.setMessageRes(StringIds.load_message)
                }
            } else if (status == LoadStatus.Empty) {
                val loader = holder.loader
                if (loader != null) {
                    loader.showEmpty()
                    loader.setMessageRes(StringIds.load_message)
                }
            }
        }
    }

    override fun onClick(v: View) {
        // This yields null if the adapter is not attached, and the cast yields null if the view
        // does not belong to a CardImageVH, so nothing opens in either case.
        val holder: RecyclerView.ViewHolder? =
            recyclerView?.findContainingViewHolder(v)
        (holder as? CardImageVH)?.openDetail()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == ZoneIndexType.FILTER.ordinal) {
            holder = FilterVH.create(parent, selectListener)
        } else if (viewType == ZoneIndexType.CARD.ordinal) {
            holder = CardImageVH.create(parent)
        } else if (viewType == ZoneIndexType.LOAD.ordinal) {
            holder = ZoneLoadingViewVH.create(parent)
        } else {
            holder = ZoneLoadingViewVH.create(parent)
            holder.itemView.layoutParams.height = holder.itemView.context.resources
                .getDimensionPixelOffset(DimenRes.zone_loading_height)
        }
        return holder
    }

    override fun getItemCount(): Int {
        return models.size
    }

    override fun getItemViewType(position: Int): Int {
        // The enum ordinal serves as the view type that onCreateViewHolder matches against
        // ZoneIndexType.
        return models[position].getItemViewType().ordinal
    }
}
