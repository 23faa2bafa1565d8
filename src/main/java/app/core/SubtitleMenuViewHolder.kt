/*
 * Binds one subtitle menu row in a RecyclerView. For each bind, it reads the player's subtitle
 * controller and saved font size, then builds a subtitle tab and a three-choice size tab, each
 * with the right entry preselected. Both tabs, together with the current subtitle style, are
 * passed to the row's BottomVerticalView. The companion create method inflates the row layout.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bilibili.model.PlayerSettingTab
import com.bilibili.model.SubtitleSize
import com.bilibili.model.SubtitleSizes
import com.bilibili.model.TVSubtitle
import com.bilibili.model.TVSubtitleSetting
import com.bilibili.player.container.control.menu.data.SubtitleMenuDataV2
import com.bilibili.player.container.unite.ui.BottomVerticalView

class SubtitleMenuViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    fun bind(
        item: TVSubtitle, menuData: SubtitleMenuDataV2, pos: Int
    ) {
        // The cast requires the item view to be a BottomVerticalView. The early return covers only
        // a null result.
        val view = itemView as BottomVerticalView? ?: return
        val selectPos = menuData.selectedPos
        // The row is marked selected only when its adapter position equals the menu's selected
        // position.
        view.isSelected = pos == selectPos
        val playerContainer = menuData.mPlayerContainer
        val sizeSubtitle = listOf(
            SubtitleSize(
                view.resources.getDimensionPixelOffset(DimenIds.subtitleSizeSmall),
                view.resources.getString(StringIds.subtitleSizeSmall)
            ), SubtitleSize(
                view.resources.getDimensionPixelOffset(DimenIds.subtitleSizeMedium),
                view.resources.getString(StringIds.subtitleSizeMedium)
            ), SubtitleSize(
                view.resources.getDimensionPixelOffset(DimenIds.subtitleSizeLarge),
                view.resources.getString(StringIds.subtitleSizeLarge)
            )
        )

        // Mutates the passed item in place, giving it the tab title before it is reused as the
        // subtitle tab.
        val subtitle = item.apply { name = view.resources.getString(StringIds.subtitleTabTitle) }
        val selectSubtitle = playerContainer.subtitleController.currentSubtitle()
        // The last entry with the selected language wins; 0 when none matches
        var selectedIndex = 0
        // For example, with items [zh, en, zh] and a current subtitle in zh, selectedIndex ends as
        // 2. If no subtitle is current, the comparison is against null, so items whose language is
        // null match.
        playerContainer.subtitleController.subtitleItems()?.forEachIndexed { index, subtitleItem ->
            if (subtitleItem.subtitle_lang == selectSubtitle?.subtitle_lang) selectedIndex = index
        }
        subtitle.selectedPos = selectedIndex

        val subtitleStyle = playerContainer.subtitleController.subtitleStyle()
        val size = SubtitleSizes(
            view.resources.getString(StringIds.subtitleSizeTabTitle),
            sizeSubtitle,
        ).apply {
            // The size whose pixel offset equals the saved font size becomes selected. If none
            // matches, selectedPos keeps the value SubtitleSizes already had.
            val curFontSize = ClientConfig.subtitleFontSize(playerContainer.context)
            sizeSubtitle.forEachIndexed { i, subtitleSize ->
                if (subtitleSize.size == curFontSize) selectedPos = i
            }
        }

        // One setting group is built, holding the subtitle tab first and the size tab second.
        view.setData(listOf(TVSubtitleSetting(subtitleStyle, listOf<PlayerSettingTab>(subtitle, size))), playerContainer)
    }

    companion object {
        /**
         * Inflates with attachToRoot false, because RecyclerView attaches item views itself.
         */
        fun create(parent: ViewGroup): SubtitleMenuViewHolder {
            return SubtitleMenuViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(ToastLayoutIds.subtitleMenuItem, parent, false)
            )
        }
    }
}
