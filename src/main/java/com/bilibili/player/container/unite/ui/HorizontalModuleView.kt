package com.bilibili.player.container.unite.ui

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.EpisodeClickListener
import app.core.EpisodeSelection
import app.core.PlayerContainer
import app.core.ScrollListener
import com.bilibili.basecomponent.view.PlayerMenuSecondView
import com.bilibili.model.PlayerSettingTab
import com.bilibili.model.SubtitleSizes
import com.bilibili.model.TVSubtitle
import com.bilibili.model.TabData
import com.bilibili.model.pgc.BangumiSeason
import com.bstar.intl.tv.R

/**
 * A row of the episode panels: the episodes of one section ([TabData]), the selected one marked.
 * Left and right move the focus along the row; OK or Enter picks the focused episode, which an
 * [EpisodeClickListener] plays (or gates behind the login or a notice). [inTab] rows are pages of
 * a [TabModuleView]. In the subtitle settings the row shows a subtitle set's languages
 * ([TVSubtitle]) or the subtitle sizes ([SubtitleSizes]), and the pick goes to the player's subtitle
 * service.
 */
class HorizontalModuleView @JvmOverloads constructor(
    context: Context,
    val inTab: Boolean = false,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs), ScrollListener {
    private val selection = EpisodeSelection()
    private var clickListener: EpisodeClickListener<BangumiSeason.Episode>? = null
    private var settingTab: PlayerSettingTab? = null
    private var playerContainer: PlayerContainer? = null
    private var focusPosition = -1
    private val episodeAdapter = EpisodeRowAdapter()

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        adapter = episodeAdapter
        descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
    }

    /** Shows [data] when it is a section's episodes; anything else leaves the row empty. */
    fun setData(data: Any?, playerContainer: PlayerContainer?) {
        selection.bindTabData(data as? TabData)
        settingTab = data as? TVSubtitle ?: data as? SubtitleSizes
        this.playerContainer = playerContainer
        clickListener = EpisodeClickListener(playerContainer, context)
        focusPosition = -1
        episodeAdapter.notifyDataSetChanged()
    }

    /** Puts the focus on the row: on the selected episode, or the first. */
    override fun onScroll(forwardScroll: Boolean) {
        if (itemCount() == 0) return
        focusItem(selectedPosition().coerceIn(0, itemCount() - 1))
    }

    /** The entries of the row: the setting's options, else the section's episodes. */
    private fun itemCount(): Int = when (val tab = settingTab) {
        is TVSubtitle -> tab.subtitles?.size ?: 0
        is SubtitleSizes -> tab.subtitleSizes.size
        else -> selection.episodes.size
    }

    private fun selectedPosition(): Int = settingTab?.let { it.selectedPos ?: -1 } ?: selection.selectedPosition

    private fun titleAt(position: Int): String = when (val tab = settingTab) {
        is TVSubtitle -> tab.subtitles?.get(position)?.title ?: ""
        is SubtitleSizes -> tab.subtitleSizes[position].name
        else -> selection.episodes[position].short_title ?: ""
    }

    /** A language goes to the subtitle service as the user's choice, a size as the subtitle size. */
    private fun pickSetting(tab: PlayerSettingTab, position: Int) {
        val service = playerContainer?.subtitleController ?: return
        when (tab) {
            is TVSubtitle -> tab.subtitles?.get(position)?.let { service.applySubtitle(it, true) }
            is SubtitleSizes -> service.setSubtitleSize(tab.subtitleSizes[position])
            else -> return
        }
        tab.selectedPos = position
        episodeAdapter.notifyDataSetChanged()
        post { layoutManager?.findViewByPosition(focusPosition)?.requestFocus() }
    }

    override fun onScrollReset() {
        focusPosition = -1
        findFocus()?.clearFocus()
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event == null || event.action != KeyEvent.ACTION_DOWN) return false
        val count = itemCount()
        if (count == 0) return false
        if (focusPosition !in 0 until count) {
            focusPosition = selectedPosition().coerceIn(0, count - 1)
        }
        return when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (focusPosition > 0) {
                    focusItem(focusPosition - 1)
                    true
                } else false
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (focusPosition < count - 1) {
                    focusItem(focusPosition + 1)
                    true
                } else false
            }
            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                val position = focusPosition
                settingTab?.let {
                    pickSetting(it, position)
                    return true
                }
                val selected = position == selection.selectedPosition
                clickListener?.onItemSelected(selection.episodes[position], position, selected)
                if (!selected) {
                    selection.setSelectedPosition(position)
                    episodeAdapter.notifyDataSetChanged()
                }
                true
            }
            else -> false
        }
    }

    private fun focusItem(position: Int) {
        focusPosition = position
        scrollToPosition(position)
        val view = layoutManager?.findViewByPosition(position)
        if (view != null) {
            view.requestFocus()
        } else {
            post { if (focusPosition == position) layoutManager?.findViewByPosition(position)?.requestFocus() }
        }
    }

    private inner class EpisodeRowAdapter : Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.mini_player_menu_item_second_level_rounded, parent, false)
            return object : ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            (holder.itemView as? PlayerMenuSecondView)?.apply {
                isSelected = position == selectedPosition()
                setTitle(titleAt(position))
                setBadge(if (settingTab == null) selection.episodes[position].badge else null)
            }
        }

        override fun getItemCount(): Int = itemCount()
    }
}
