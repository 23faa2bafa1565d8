/*
 * Holds a set of subtitle sizes and a selected index into its list. setSizes clears the old state
 * and then loads the new data. Reads guard against an unset list or an out-of-range index by
 * returning null or an empty list.
 */
package app.core

import com.bilibili.model.SubtitleSize
import com.bilibili.model.SubtitleSizes

internal class SubtitleSizeSelector : IndexSelectable {

    private var sizes: SubtitleSizes? = null
    private var subtitleSizes: List<SubtitleSize>? = null
    private var selectedPosition = -1

    override var selectedIndex: Int
        get() = selectedPosition
        set(position) {
            selectedPosition = position
        }

    val selectedSize: SubtitleSize?
        get() {
            val sizes = subtitleSizes
            val index = selectedIndex
            return if (sizes != null && sizes.isNotEmpty() && index >= 0 && sizes.size > index) {
                sizes[index]
            } else {
                null
            }
        }

    val size: List<SubtitleSize>
        get() = subtitleSizes.orEmpty()

    val name: String?
        get() = sizes?.name

    fun reset() {
        sizes = null
        subtitleSizes = null
        // An index of -1 marks no selection.
        selectedIndex = -1
    }

    fun setSizes(data: SubtitleSizes) {
        reset()
        this.sizes = data
        this.subtitleSizes = data.subtitleSizes
        val selectedPos = data.selectedPos
        // A missing selected position defaults to the first entry, index 0.
        this.selectedIndex = selectedPos?.toInt() ?: 0
    }
}
