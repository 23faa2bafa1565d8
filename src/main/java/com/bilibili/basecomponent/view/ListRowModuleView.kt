package com.bilibili.basecomponent.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.CardBinder
import app.core.EpisodeSelector
import app.core.PositionListener
import app.core.ScrollAware
import com.bilibili.basecomponent.adapter.CardAdapter
import com.bilibili.basecomponent.adapter.GroupCardAdapter
import com.bilibili.basecomponent.adapter.ImageCardAdapter
import com.bilibili.basecomponent.adapter.TextCardAdapter
import com.bilibili.basecomponent.databinding.LayoutRowListBinding
import com.bilibili.model.DisplayModel
import com.bilibili.model.EpData
import com.bilibili.model.ModuleData
import com.bilibili.model.SeasonData

/**
 * One row of the detail lists: a title, the section tabs when the episodes come in more than one
 * section, and the cards of the current section (episodes, or related seasons). The played card is
 * the selected one.
 */
class ListRowModuleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), ScrollAware {

    private val binding: LayoutRowListBinding
    private val selector = EpisodeSelector()
    private var cardAdapter: CardAdapter<out RecyclerView.ViewHolder>? = null
    private var groupAdapter: GroupCardAdapter? = null
    private val cardLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    init {
        orientation = VERTICAL
        binding = LayoutRowListBinding.inflate(LayoutInflater.from(context), this)
        binding.firstRowList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.secondRowList.layoutManager = cardLayoutManager
    }

    /** In vertical mode the cards are listed one under another instead of side by side. */
    fun setVerticalMode(vertical: Boolean) {
        cardLayoutManager.orientation = if (vertical) LinearLayoutManager.VERTICAL else LinearLayoutManager.HORIZONTAL
    }

    /** Shows [data] when it is a ModuleData; any other model leaves the row as it is. */
    fun bindData(data: DisplayModel?, seasonId: String?, listener: CardBinder) {
        if (data !is ModuleData) return
        selector.bind(data)

        val title = data.listData?.name
        binding.rowTitle.text = title
        binding.rowTitle.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE

        val selected = selector.getSelectedCard()
        val adapter: CardAdapter<out RecyclerView.ViewHolder> = when (data.listData?.data) {
            is SeasonData -> ImageCardAdapter(selected, seasonId, selector.getCards(), listener)
            is EpData -> TextCardAdapter(selected, selector.getCards(), listener)
            null -> TextCardAdapter(selected, emptyList(), listener)
        }
        cardAdapter = adapter
        binding.secondRowList.adapter = adapter

        if (selector.hasMultipleSections()) {
            val groups = GroupCardAdapter(selector.getSectionIndex(), selector.getTitles(), object : PositionListener {
                override fun onPositionChanged(position: Int) {
                    if (position < 0 || position == selector.getSectionIndex()) return
                    // The tab keeps its selected look through focus; the group adapter learns the
                    // section when focus goes down to the cards, so no rebind takes the focus away.
                    selector.selectSection(position)?.let { adapter.setCards(it) }
                }
            })
            groupAdapter = groups
            binding.firstRowList.adapter = groups
            binding.firstRowList.visibility = View.VISIBLE
        } else {
            groupAdapter = null
            binding.firstRowList.adapter = null
            binding.firstRowList.visibility = View.GONE
        }
        scrollToSelected()
    }

    /**
     * A forward scroll brings the selected card (or the first) into view and focuses it; a
     * backward one only brings it back into view.
     */
    override fun onScroll(forwardScroll: Boolean) {
        val position = scrollToSelected()
        if (forwardScroll && position >= 0) {
            val view = cardLayoutManager.findViewByPosition(position)
            if (view != null) {
                view.requestFocus()
            } else {
                binding.secondRowList.post { cardLayoutManager.findViewByPosition(position)?.requestFocus() }
            }
        }
    }

    /**
     * Up from the cards goes to the section tabs and down from the tabs goes to the cards, when the
     * tabs are shown; other keys take the usual way.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN && binding.firstRowList.visibility == View.VISIBLE) {
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP && binding.secondRowList.hasFocus()) {
                val tab = binding.firstRowList.layoutManager?.findViewByPosition(selector.getSectionIndex())
                    ?: binding.firstRowList.getChildAt(0)
                if (tab?.requestFocus() == true) return true
            } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN && binding.firstRowList.hasFocus()) {
                onScroll(true)
                if (binding.secondRowList.hasFocus()) {
                    groupAdapter?.setCurrentGroup(selector.getSectionIndex())
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /** Scrolls to the selected card, or the first; returns its position, -1 for an empty row. */
    private fun scrollToSelected(): Int {
        val count = cardAdapter?.itemCount ?: 0
        if (count == 0) return -1
        val index = selector.getCardIndex()
        val position = if (index in 0 until count) index else 0
        cardLayoutManager.scrollToPosition(position)
        return position
    }
}
