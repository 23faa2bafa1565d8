/*
 * Shows one tab of the play history as a four-column card grid with sections, built for D-pad
 * navigation, and loads it page by page from PlayHistoryViewModel. initView sets up the grid and a
 * key interceptor that moves focus between rows and across row ends itself. It also adds a span
 * lookup, a section decoration and a scroll listener that triggers the next page. initData
 * collects a page for the current cursor, and applyHistory merges it into playHistory and appends
 * its cards to the adapter, so the span lookup and decoration, which both walk
 * playHistory.historyModules, line up with adapter positions. Empty results and focus moves at the
 * grid's edges are handed to the parent HistoryFragment.
 */
package com.bilibili.home.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.leanback.widget.BrowseFrameLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.HistoryRepository
import app.core.LayoutIds3
import app.core.ViewIds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.collectLatest
import com.bilibili.basecomponent.base.BaseFragment
import com.bilibili.basecomponent.view.PinkTvRecyclerView
import com.bilibili.home.FixGridLayoutManager
import com.bilibili.home.HistorySectionDecoration
import com.bilibili.home.adapter.HistoryCardAdapter
import com.bilibili.home.viewmodel.PlayHistoryViewModel
import com.bilibili.model.Card
import com.bilibili.model.PlayHistory
import com.bilibili.pgc.detail.BangumiDetailActivity
import com.bilibili.ugc.player.UgcPlayerActivity
import com.priletix.framework.neuron.api.Neurons

class HistoryDetailFragment : BaseFragment(LayoutIds3.fragment_history_detail) {

    companion object {
        /**
         * Builds the fragment with its tab type stored under "key_tab_type"; reportPageView reads
         * it back, and initData sends that value with each request.
         */
        fun newInstance(tabType: String): HistoryDetailFragment {
            val fragment = HistoryDetailFragment()
            val args = Bundle()
            args.putString("key_tab_type", tabType)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var rvHistory: PinkTvRecyclerView
    private lateinit var titleText: TextView
    private lateinit var browseLayout: BrowseFrameLayout
    /**
     * Kept as the concrete FixGridLayoutManager because the key interceptor, span lookup and
     * paging listener read visible positions from it; it is null until initView assigns it, so
     * their ?. calls do nothing before then.
     */
    private var layoutManager: FixGridLayoutManager? = null

    /**
     * Set when a load starts and cleared in applyHistory; while it is set, the scroll listener
     * won't request another page.
     */
    private var isLoading = false
    /**
     * Copied from each page's hasMore, with null treated as false, so paging stops after any page
     * that doesn't say true.
     */
    private var hasMore = true
    /**
     * Position sent with the next request: taken from the last page (null becomes 0) and reset to
     * 0 on refresh or retry.
     */
    private var cursor = 0L
    /**
     * Lets the first empty refresh move the parent to its next tab; after that, empty refreshes
     * only show the empty view.
     */
    private var emptyHintPending = true
    private var tabType: String = ""
    /**
     * Holds every loaded page merged together; the span lookup and section decoration derive
     * positions from its modules, so its cards must be in the same order as the adapter's.
     */
    private val playHistory = PlayHistory(ArrayList(), hasMore = true)

    /**
     * viewModels keeps the instance in the fragment's ViewModelStore, so this factory only runs
     * when none exists yet, and each new model gets its own HistoryRepository.
     */
    private val playHistoryModel: PlayHistoryViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return PlayHistoryViewModel(HistoryRepository()) as T
            }
        }
    }

    override fun initView(view: View) {
        browseLayout = view.findViewById(ViewIds.browse_layout)
        rvHistory = view.findViewById(ViewIds.rv_history)
        titleText = view.findViewById(ViewIds.tv_title)

        // Handles D-pad keys for the grid. Branches that move or deliberately keep focus return 1,
        // branches that only record the FocusFinder target return 2, and 3 is returned when no
        // neighbour is found or the key isn't a D-pad direction.
        rvHistory.onInterceptListener = object : PinkTvRecyclerView.OnInterceptListener {
            override fun onIntercept(
                event: KeyEvent,
                recyclerView: PinkTvRecyclerView,
                focused: View
            ): Int {
                val keyCode = event.keyCode
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP -> {

                        val childPosition = rvHistory.getChildAdapterPosition(focused)
                        // On the top row, up hands focus back to the parent's tabs instead of
                        // moving inside the grid; the cast assumes the parent is a
                        // HistoryFragment.
                        if (rvHistory.isFirstRow(childPosition)) {
                            (parentFragment as HistoryFragment).refreshTabs()
                            return 1
                        }
                        val rowIndex = rvHistory.getRowIndex(childPosition)
                        val curSpanRemainder: Int =
                            rvHistory.getSpanRemainder(childPosition)


                        // A row holds at most four cards, so the card above lies within the
                        // previous four positions; the scan runs from lowest to highest and skips
                        // negative indexes, e.g. focus at 2 checks only 0 and 1.
                        for (i in (childPosition - 4) until childPosition) {
                            if (i < 0) {
                                continue
                            }
                            if (rvHistory.getRowIndex(i) == rowIndex - 1) {
                                // A candidate qualifies if it has the focused card's span
                                // remainder, or if it ends the row above at a smaller remainder,
                                // as happens when that row is short and its last card is
                                // stretched.
                                if (rvHistory.getSpanRemainder(i) < curSpanRemainder && rvHistory.isRowEnd(
                                        i
                                    ) || rvHistory.getSpanRemainder(i) == curSpanRemainder
                                ) {

                                    layoutManager?.let { lm ->
                                        if (i < lm.findFirstVisibleItemPosition()) {
                                            recyclerView.lastFocusPosition = i
                                            recyclerView.smoothScrollBy(
                                                0,
                                                focused.top - focused.height / 2 - rvHistory.height / 2
                                            )
                                            rvHistory.postDelayed({
                                                rvHistory.findViewHolderForAdapterPosition(
                                                    i
                                                )?.itemView?.requestFocus()
                                            }, 150)
                                            return 1
                                        }
                                    }
                                    // An already laid-out target is focused and scrolled so its
                                    // centre meets the grid's centre, e.g. top 900, height 200 in
                                    // an 800-high grid scrolls by 900 + 100 - 400 = 600.
                                    val upItem = layoutManager?.findViewByPosition(i)
                                    if (upItem != null) {
                                        upItem.requestFocus()
                                        recyclerView.lastFocusPosition = i
                                        recyclerView.smoothScrollBy(
                                            0,
                                            upItem.top + upItem.height / 2 - recyclerView.height / 2
                                        )
                                        return 1
                                    }
                                }
                            }
                        }

                        return 3
                    }

                    KeyEvent.KEYCODE_DPAD_DOWN -> {

                        val childPosition = rvHistory.getChildAdapterPosition(focused)
                        // On the last row, down is consumed so focus stays in the grid.
                        if (rvHistory.isLastRow(childPosition)) {
                            return 1
                        }
                        val rowIndex = rvHistory.getRowIndex(childPosition)
                        val curSpanRemainder = rvHistory.getSpanRemainder(childPosition)

                        // Mirrors the upward scan over the next four positions; reaching itemCount
                        // ends the search with 3, because no later loaded row exists.
                        for (i in (childPosition + 1)..(childPosition + 4)) {
                            if (i >= (layoutManager?.itemCount ?: 0)) {
                                return 3
                            }
                            if (rvHistory.getRowIndex(i) == rowIndex + 1) {
                                if (rvHistory.getSpanRemainder(i) < curSpanRemainder && rvHistory.isRowEnd(
                                        i
                                    ) || rvHistory.getSpanRemainder(i) == curSpanRemainder
                                ) {
                                    layoutManager?.let { lm ->
                                        if (lm.findLastVisibleItemPosition() < i) {
                                            recyclerView.lastFocusPosition = i
                                            recyclerView.smoothScrollBy(
                                                0,
                                                focused.bottom + focused.height / 2 - rvHistory.height / 2
                                            )
                                            rvHistory.postDelayed({
                                                rvHistory.findViewHolderForAdapterPosition(
                                                    i
                                                )?.itemView?.requestFocus()
                                            }, 150)
                                            return 1
                                        }
                                    }
                                    val downItem = layoutManager?.findViewByPosition(i)
                                    if (downItem != null) {
                                        downItem.requestFocus()
                                        recyclerView.lastFocusPosition = i
                                        recyclerView.smoothScrollBy(
                                            0,
                                            downItem.top + downItem.height / 2 - recyclerView.height / 2
                                        )
                                        return 1
                                    }
                                }
                            }
                        }
                        return 3
                    }

                    KeyEvent.KEYCODE_DPAD_RIGHT -> {

                        val childPosition = recyclerView.getChildAdapterPosition(focused)
                        // Right on the very last card is consumed so focus can't leave the grid.
                        if (childPosition + 1 == recyclerView.adapter?.itemCount) {
                            return 1
                        }
                        // At a row end, right wraps to the first card of the next row; if that
                        // view isn't laid out, focus moves downward instead.
                        if (recyclerView.isRowEnd(childPosition) && childPosition + 1 < (recyclerView.adapter?.itemCount
                                ?: 0)
                        ) {
                            val nextItem = recyclerView.layoutManager?.findViewByPosition(
                                childPosition + 1
                            )
                            if (nextItem == null) {
                                recyclerView.focusNextInDirection(focused, View.FOCUS_DOWN)
                                return 1
                            }
                            recyclerView.lastFocusPosition = childPosition + 1
                            nextItem.requestFocus()
                            recyclerView.smoothScrollBy(
                                0,
                                nextItem.top + nextItem.height / 2 - recyclerView.height / 2
                            )
                            return 1
                        }
                        // Inside a row the normal focus search picks the neighbour; only its
                        // position is recorded here, and 2 is returned.
                        val nextFocus = FocusFinder.getInstance()
                            .findNextFocus(recyclerView, focused, View.FOCUS_RIGHT)
                        if (nextFocus != null) {
                            recyclerView.lastFocusPosition = recyclerView.getChildAdapterPosition(nextFocus)
                        }
                        return 2
                    }

                    KeyEvent.KEYCODE_DPAD_LEFT -> {

                        val childPosition = recyclerView.getChildAdapterPosition(focused)

                        // At a row start other than position 0, left wraps to the last card of the
                        // previous row, or moves focus upward if that card isn't laid out.
                        if (childPosition > 0 && recyclerView.isRowStart(childPosition)) {
                            val preItem = recyclerView.layoutManager?.findViewByPosition(
                                childPosition - 1
                            )
                            if (preItem == null) {
                                recyclerView.focusNextInDirection(focused, View.FOCUS_UP)
                                return 1
                            }
                            preItem.requestFocus()
                            recyclerView.lastFocusPosition = childPosition - 1
                            recyclerView.smoothScrollBy(
                                0,
                                preItem.top + preItem.height / 2 - recyclerView.height / 2
                            )
                            return 1
                        }


                        // On the very first card, left goes to the parent's main tab; this branch
                        // checks the parent's type first, and the key is consumed either way.
                        if (childPosition == 0 && recyclerView.isRowStart(childPosition)) {
                            val tabFragment = parentFragment
                            if (tabFragment is HistoryFragment) {
                                tabFragment.goToMainTab()
                            }
                            return 1
                        }

                        val nextFocus = FocusFinder.getInstance()
                            .findNextFocus(recyclerView, focused, View.FOCUS_LEFT)
                        if (nextFocus != null) {
                            recyclerView.lastFocusPosition = recyclerView.getChildAdapterPosition(nextFocus)
                        }
                        return 2
                    }
                }
                return 3
            }
        }

        // Four spans per row; the interceptor's four-position scans and the span lookup's modulo 4
        // depend on this count.
        layoutManager = FixGridLayoutManager(activity, 4, RecyclerView.VERTICAL, false)
        layoutManager!!.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // The last card of each section stretches to fill the rest of its row
            override fun getSpanSize(position: Int): Int {
                if (playHistory.historyModules != null) {
                    val list = playHistory.historyModules!!.filter {
                        !it.cards.isNullOrEmpty()
                    }
                    var tmpPosition = 0

                    var span = 1
                    list.forEach {

                        val size = it.cards?.size ?: 0
                        tmpPosition += size
                        if (position == tmpPosition - 1) {
                            // tmpPosition is one past each module's last card, and that card gets
                            // 5 - size % 4, e.g. 6 cards leave 2 in the last row, so the final
                            // card takes span 3 (1 + 3 = 4).
                            span = 5 - size % 4
                        }
                    }
                    // A module whose size is a multiple of 4 yields 5; its last row is already
                    // full, so the card keeps span 1.
                    return if (span == 5) 1 else span

                }
                return 1
            }

        }
        rvHistory.layoutManager = layoutManager

        val adapter = HistoryCardAdapter(requireContext())

        adapter.setClickListener(object : HistoryCardAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                position: Int,
                card: Card
            ) {
                val intent: Intent
                // OGV cards open the season detail screen with cardId as seasonId; all others open
                // the player with cardId as aid.
                if (card.isOgv) {
                    intent = Intent(requireActivity(), BangumiDetailActivity::class.java)
                    intent.putExtra("seasonId", card.cardId)
                } else {
                    intent = Intent(requireActivity(), UgcPlayerActivity::class.java)
                    intent.putExtra("aid", card.cardId)
                }
                startActivity(intent)
            }
        })

        adapter.setFocusChangeListener(object : HistoryCardAdapter.OnItemFocusListener {
            override fun onItemFocusChange(
                view: View?,
                position: Int,
                hasFocus: Boolean
            ) {
            }

        })
        rvHistory.adapter = adapter

        rvHistory.addItemDecoration(
            HistorySectionDecoration(
                requireContext(),
                object : HistorySectionDecoration.SectionCallback {
                    // Returns the card's offset within its module, the position minus the module's
                    // start, e.g. module sizes 3 and 5 give position 4 an offset of 1; positions
                    // past all modules return 0.
                    override fun getSectionType(position: Int): Int {
                        var count = 0
                        playHistory.historyModules?.forEach { module ->
                            count += (module.cards?.size ?: 0)
                            if (position < count) {
                                return position - count + (module.cards?.size ?: 0)
                            }
                        }
                        return 0
                    }

                    // Gives the module name only for a module's first card and an empty string
                    // elsewhere; an empty module starts where the next one does, so when starts
                    // coincide the later module's name wins.
                    override fun getSectionTitle(position: Int): String {
                        var title = ""
                        var count = 0
                        playHistory.historyModules?.forEach { module ->
                            val size = (module.cards?.size ?: 0)
                            count += size
                            if (position == count - size) {
                                title = module.name ?: ""
                            }
                        }
                        return title
                    }
                })
        )

        rvHistory.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Pages only while no load is running, more pages exist and the adapter is
                // attached.
                if (isLoading || !hasMore || rvHistory.adapter == null) return

                layoutManager?.let {
                    val lastVisibleItem = it.findLastVisibleItemPosition()

                    // Load the next page once within 10 items of the end
                    if (it.childCount > 0 &&
                        (lastVisibleItem + 10 >= it.itemCount - 1) &&
                        it.itemCount > it.childCount
                    ) {
                        // The itemCount > childCount check skips paging while every item fits on
                        // screen; a non-refresh load keeps the shown cards, and applyHistory
                        // appends the new page.
                        initData(false)
                    }
                }
            }
        })

        // Must run during initView: it is the only place tabType is read from the arguments, so a
        // load started earlier would request with an empty tab type.
        reportPageView()
    }

    override fun initData(isRefresh: Boolean, isRetry: Boolean) {
        // Refresh and retry restart paging from cursor 0 behind the loading view; plain page loads
        // keep the current cursor.
        if (isRefresh || isRetry) {
            loadingView.showLoading()
            cursor = 0L
        }
        isLoading = true
        lifecycleScope.launchWhenCreated {
            try {
                // collectLatest applies each emitted page in turn, cancelling the previous block
                // if a newer page arrives while it still runs.
                playHistoryModel.getPlayHistory(tabType, "", cursor).collectLatest {
                    loadingView.hideLoading()
                    applyHistory(it, isRefresh)
                    if (isRetry) {
                        rvHistory.requestFocus()
                    }
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so lifecycleScope can stop the coroutine; other errors
                // are logged and passed to showError.
                if (e is CancellationException) throw e
                Log.e("HistoryDetail", "loadData: $e")
                showError(e)
            }
        }
    }

    private fun reportPageView() {
        val args = arguments
        if (args != null) {
            tabType = args.getString("key_tab_type") ?: ""
        }
        // The reported page name says "all" for the all tab and "anime" for every other tab value.
        Neurons.report(
            true,
            1,
            "bstar-tv.history-${if (tabType == "all") "all" else "anime"}.0.0.pv"
        )
    }

    override fun requestContentFocus() {
        // Nothing takes focus while the loading view is up; with no cards, focus goes to the
        // parent's tabs instead, again assuming a HistoryFragment parent.
        if (isLoadingShown()) {
            return
        }
        if (::rvHistory.isInitialized) {
            val adapter = rvHistory.adapter
            val itemCount = adapter?.itemCount ?: 0
            val hasData = itemCount > 0
            if (hasData) {
                rvHistory.requestFocus()
            } else {
                (parentFragment as HistoryFragment).refreshTabs()
            }
        }
    }

    private fun applyHistory(
        history: PlayHistory,
        isRefresh: Boolean
    ) {
        // Clearing isLoading lets the scroll listener page again; hasMore and the next cursor come
        // from this page.
        isLoading = false
        hasMore = (history.hasMore == true)
        cursor = history.cursor ?: 0L
        rvHistory.visibility = View.VISIBLE
        // An empty refresh shows the empty view and, the first time only, asks the parent to
        // select its next tab; a non-empty refresh clears both playHistory and the adapter before
        // the page is added.
        if (isRefresh) {
            if (history.isEmpty()) {
                if (emptyHintPending) {
                    (parentFragment as HistoryFragment).selectNextTab()
                    emptyHintPending = false
                }
                loadingView.showEmpty()
            } else {
                playHistory.historyModules?.clear()
                (rvHistory.adapter as HistoryCardAdapter).run { cards.clear(); notifyDataSetChanged() }
            }
        } else if (history.isEmpty()) {
            // An empty non-refresh page changes nothing beyond the paging state set above.
            return
        }
        // Merged before the cards reach the adapter, so playHistory already holds the new modules
        // when appendCards runs.
        playHistory.add(history)
        playHistory.historyModules?.forEach { module ->
            val cards = module.cards
            if (cards.isNullOrEmpty()) {
                return@forEach
            }
            // Marks the last card of every non-empty module across all loaded modules, not just
            // this page's.
            cards.lastOrNull()?.isLastCard = true
        }
        // Appends only this page's cards, module by module, in the order the span lookup and
        // decoration use to map positions to modules.
        val modules = history.historyModules
        if (modules != null) {
            for (module in modules) {
                module.cards?.let {
                    (rvHistory.adapter as HistoryCardAdapter).appendCards(it)
                }
            }
        }
    }
}
