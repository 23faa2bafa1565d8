/*
 * Tracks which section and episode card are selected in a module's play list. bind resets all
 * state. For EpData it works out which section holds the module's flat selectPosition and the
 * index inside that section, then exposes that section's cards. For SeasonData it uses relatedData
 * directly. selectSection later swaps the card list to another section, and the getters only read
 * the stored state.
 */
package app.core

import android.util.Log
import com.bilibili.model.EpData
import com.bilibili.model.ModuleData
import com.bilibili.model.SeasonData
import com.bilibili.model.pgc.PlayCard
import com.priletix.framework.neuron.api.Neurons

class EpisodeSelector {
    private var moduleData: ModuleData? = null
    private var cards: List<PlayCard>? = null
    private var selectPosition: Int = 0
    private var sectionIndex: Int = 0
    private var currentSection: Int = 0
    /**
     * A value of -1 means no card is selected, so getSelectedCard returns null.
     */
    private var cardIndex: Int = -1


    fun reset() {
        moduleData = null
        cards = null
        cardIndex = -1
        selectPosition = 0
        sectionIndex = 0
        currentSection = 0
    }

    fun getEpisodesBySection(section: Int): List<PlayCard>? {
        val listData = moduleData?.listData
        val playData = listData?.data
        if (playData is EpData) {
            // section must be a valid index into sections, otherwise this throws.
            return playData.sections[section].episodes
        }
        return null
    }


    fun getTitles(): List<String> {
        val listData = moduleData?.listData
        val playData = listData?.data
        val titles = mutableListOf<String>()
        if (playData is EpData) {
            for (s in playData.sections) {
                titles.add(s.title ?: "")
            }
        }
        return titles
    }

    fun getSelectedCard(): PlayCard? {
        Log.e("jdoe", "getSelectedCard: ${cards} ${cardIndex}")
        val currentCards = cards ?: return null
        // Returns null when no cards are bound or cardIndex falls outside them.
        return if (cardIndex >= 0 && currentCards.size > cardIndex) currentCards[cardIndex] else null
    }

    fun bind(mData: ModuleData?) {
        reset()
        moduleData = mData
        if (mData == null) return
        val listData = mData.listData
        val playData = listData?.data
        var selectedPos = mData.selectPosition
        var focusPos = mData.focusPosition
        playData?.let {//遍历集合的集数，计算出当前播放的集数位置与剧集的区域位置
            if (it is EpData) {
                var size = 0
                for (section in it.sections) {
                    size += section.episodes?.size ?: 0
                    // Each section whose running total is still at or below selectPosition moves
                    // the selection one section further and rebases both positions against that
                    // total. With sections of 10, 10 and 10 and selectPosition 25, the first two
                    // sections pass, giving section 2 and index 5.
                    if (mData.selectPosition >= size) {
                        currentSection++
                        selectedPos = mData.selectPosition - size
                        focusPos = mData.focusPosition - size
                    }

                }
                val currentIndex = currentSection
                sectionIndex = currentIndex
                // If selectPosition is at or beyond the total episode count, currentSection ends
                // equal to the section count and this lookup throws. The catch only reports the
                // state through Neurons, so cards and cardIndex stay reset.
                try{
                    cards = it.sections[currentIndex].episodes
                    cardIndex = selectedPos
                    selectPosition = selectedPos
                    // The rebased focus position is written back into the module.
                    mData.focusPosition = focusPos
                }catch (e:Exception){
                    val map = mutableMapOf<String, String>()
                    map["data"] = mData.toString()
                    map["playCards"] = playData.toString()
                    map["size"] = size.toString()
                    map["selectedPos"] = selectedPos.toString()
                    map["focusPos"] = focusPos.toString()
                    map["exception"] = e.message.toString()
                    Neurons.trackT(
                        false,
                        "bstar-tv.index-out-of-bounds-exception.track",
                        map
                    )
                }

            } else if (it is SeasonData) {
                cards = it.relatedData
                cardIndex = selectedPos
                selectPosition = selectedPos
            }
        }
    }

    fun getSelectPosition(): Int = selectPosition

    fun hasMultipleSections(): Boolean {
        val listData = moduleData?.listData
        val playData = listData?.data
        return playData is EpData && playData.sections.size > 1
    }

    fun selectSection(section: Int): List<PlayCard>? {
        sectionIndex = section
        val listData = moduleData?.listData
        val playData = listData?.data
        return if (playData is EpData) {
            // Changes cards and sectionIndex but keeps cardIndex and currentSection, so
            // getSelectedCard then indexes the new section with the old index.
            cards = playData.sections[section].episodes
            cards
        } else {
            null
        }
    }

    fun getCards(): List<PlayCard> = cards ?: emptyList()

    fun getSectionIndex(): Int = sectionIndex

    fun getCurrentSection(): Int = currentSection

    fun getCardIndex(): Int = cardIndex

    fun setSelectPosition(position: Int) {
        selectPosition = position
    }
}
