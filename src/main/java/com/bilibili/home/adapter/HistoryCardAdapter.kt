/*
 * Binds watch-history cards to RecyclerView rows, showing title, last watch time, a progress bar
 * and a cover image loaded through Glide. Cards are kept in the mutable cards list, which
 * appendCards grows while notifying only the inserted range. Cover size comes from dimension
 * resources read once in the constructor and is passed with each cover to the thumbnail request.
 * Click and focus listeners are set through the setters and are only attached to rows bound after
 * they are set.
 */
package com.bilibili.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.DimenIds
import app.core.DrawableRes2
import app.core.IdRes3
import app.core.ImageUrlBuilder
import app.core.LayoutIds3
import app.core.ThumbnailRequest
import com.bilibili.model.Card
import com.bumptech.glide.Glide

class HistoryCardAdapter(context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * These pixel sizes are read once, and every bind requests the cover at this size.
     */
    private val coverWidth: Int = context.resources.getDimensionPixelOffset(DimenIds.cover_width)
    private val coverHeight: Int = context.resources.getDimensionPixelOffset(DimenIds.cover_height)
    var focusListener: OnItemFocusListener? = null
    var clickListener: OnItemClickListener? = null
        private set
    var cards: ArrayList<Card> = ArrayList()

    /**
     * Adds the cards to the end and notifies only the new range. With 10 cards and 5 appended, the
     * size becomes 15 and rows 10 to 14 are reported inserted.
     */
    fun appendCards(appendCards: List<Card>) {
        cards.addAll(appendCards)
        notifyItemRangeInserted(cards.size - appendCards.size, appendCards.size)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cardViewHolder = holder as CardViewHolder
        val card = cards[position]
        cardViewHolder.title.text = card.title
        cardViewHolder.latestWatchTime.text = card.latest_watch_time
        // OGV cards show the episode progress line and blank the archive time. Other cards hide
        // the episode line and show the archive time. Both branches set every field they touch, so
        // a recycled row keeps no text from its previous card.
        if (card.isOgv) {
            cardViewHolder.epTitle.visibility = View.VISIBLE
            cardViewHolder.epTitle.text = card.ep_title_progress
            cardViewHolder.archiveTime.text = ""
        } else {
            cardViewHolder.epTitle.visibility = View.GONE
            cardViewHolder.archiveTime.text = card.archive_time
        }
        // progress is multiplied by 100 and then truncated, so 0.357 gives 35. A null progress
        // gives 0.
        cardViewHolder.progressBar.progress = (card.progress?.let {
            it * 100
        } ?: 0f).toInt()
        val request = ThumbnailRequest.create(
            card.cover, coverWidth, coverHeight,
            true, 85
        )
        val url = ImageUrlBuilder.getInstance().buildUrl(request)
        // Glide is tied to the row's view, center-crops the image and shows the placeholder until
        // the URL loads.
        Glide.with(holder.itemView)
            .load(url)
            .centerCrop()
            .placeholder(DrawableRes2.cover_placeholder)
            .into(cardViewHolder.cover)

        // The click listener receives the position and card captured at this bind, not the row's
        // position when the click occurs.
        if (clickListener != null) {
            holder.itemView.setOnClickListener { v ->
                if (clickListener != null) {
                    clickListener!!.onItemClick(v, position, card)
                }
            }
        }

        if (focusListener != null) {
            holder.itemView.setOnFocusChangeListener { v, hasFocus ->
                if (focusListener != null) {
                    focusListener!!.onItemFocusChange(v, position, hasFocus)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = inflater.inflate(
            LayoutIds3.item_history_card, parent, false
        )
        return CardViewHolder(view)
    }

    override fun getItemCount(): Int {
        return cards.size
    }

    inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: ImageView = itemView.findViewById(IdRes3.cover)
        val title: TextView = itemView.findViewById(IdRes3.title)
        val archiveTime: TextView = itemView.findViewById(IdRes3.archive_time)
        val epTitle: TextView = itemView.findViewById(IdRes3.ep_title)
        val latestWatchTime: TextView = itemView.findViewById(IdRes3.latest_watch_time)
        val progressBar: ProgressBar = itemView.findViewById(IdRes3.progress_bar)
    }

    fun setFocusChangeListener(focusListener: OnItemFocusListener?) {
        this.focusListener = focusListener
    }

    interface OnItemFocusListener {
        fun onItemFocusChange(v: View?, position: Int, hasFocus: Boolean)
    }

    interface OnItemClickListener {
        fun onItemClick(v: View?, position: Int, card: Card)
    }

    fun setClickListener(clickListener: OnItemClickListener?) {
        this.clickListener = clickListener
    }
}
