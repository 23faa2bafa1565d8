/*
 * Shows a paged, five-column grid of category cards, with an optional filter row on top, for a
 * screen driven by D-pad keys. initData fetches the filter definitions, preselects the area filter
 * from the styleId argument, records each row's current choice in selectedFilters and then calls
 * loadData. loadData turns page and selectedFilters into request parameters and passes each result
 * to handleCards, which rebuilds or appends the adapter's list. Picking a filter resets page to 1
 * and reloads, while the scroll listener raises page and loads the next batch near the end of the
 * list. The loading flag and isListBusy hold back paging and some key handling during a request or
 * layout pass, and a key interceptor moves focus between the filter row and the card grid.
 */
package com.bilibili.home.ui

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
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
import app.core.CategoryRepository
import app.core.DimenIds
import app.core.FilterSelectionListener
import app.core.FocusHelper
import app.core.LayoutIds3
import app.core.StringIds
import app.core.ViewIds
import app.core.collectLatest
import com.bilibili.basecomponent.base.BaseFragment
import com.bilibili.basecomponent.view.PinkTvRecyclerView
import com.bilibili.home.IndexRightGridLayoutManger
import com.bilibili.home.adapter.FilterHorizontalRvAdapter
import com.bilibili.home.adapter.ZoneIndexRvAdapter
import com.bilibili.home.holder.ZoneLoadingViewVH
import com.bilibili.home.viewmodel.CategoryViewModel
import com.bilibili.home.viewmodel.FilterViewModel
import com.bilibili.model.CategoryFilterCardBean
import com.bilibili.model.Filter
import com.bilibili.model.FilterItem
import com.bilibili.model.IIndexBaseModel
import com.bilibili.model.IndexFilterData
import com.bilibili.model.IndexLoadingData
import com.bilibili.model.LoadStatus
import com.bilibili.model.ZoneIndexType
import com.priletix.framework.neuron.api.Neurons
import java.util.TreeMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job

class CategoryDetailFragment : BaseFragment(LayoutIds3.fragmentCategoryDetail) {

    /**
     * Read from arguments in readArguments, sent as ogv_type with every card request, and used to
     * pick which page-view event is reported.
     */
    private var ogvType: String? = null
    /**
     * Area id from arguments; selectAreaFilter compares it with the values of the area_id filter
     * items to choose the initial selection.
     */
    private var styleId: String? = null
    /**
     * True from the start of loadData until handleCards runs or the request fails; isListBusy
     * reads it so no second page request starts meanwhile.
     */
    private var loading = false
    /**
     * Only the latest card request is kept: loadData cancels the previous job, so a late response
     * for an old filter or page cannot overwrite newer data.
     */
    private var loadJob: Job? = null
    companion object {
        /**
         * Stores both values under the same keys that readArguments reads back.
         */
        fun newInstance(
            ogvType: String,
            areaId: String = ""
        ): CategoryDetailFragment {
            val fragment = CategoryDetailFragment()
            val bundle = Bundle()
            bundle.putString("key_ogv_type", ogvType)
            bundle.putString("bundle_style_id", areaId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var gridLayoutManager: IndexRightGridLayoutManger? = null
    private var browseLayout: BrowseFrameLayout? = null
    private var recyclerView: PinkTvRecyclerView? = null
    private var emptyView: TextView? = null

    private var adapter: ZoneIndexRvAdapter? = null

    /**
     * Filter rows in display order; a row's list index is the key used in selectedFilters and the
     * index buildRequestParams uses to look up that row's field.
     */
    private var filters: List<Filter>? = null
    /**
     * Maps filter row index to the chosen item; as a TreeMap it yields rows in ascending index
     * order, which the summary text and request building iterate in.
     */
    private var selectedFilters: TreeMap<Int, FilterItem> = TreeMap()
    /**
     * 1-based page number sent as page_num; resetPage sets it back to 1 and the scroll listener
     * increments it before loading more.
     */
    private var page = 1
    /**
     * Set false when a later page comes back empty and true whenever a page returns cards; the
     * scroll listener only requests more pages while it is true.
     */
    private var hasMore = true

    /**
     * Each view model gets its own CategoryRepository through an inline factory, because its
     * constructor takes an argument the default factory cannot supply.
     */
    private val filterModel by viewModels<FilterViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return FilterViewModel(CategoryRepository()) as T
            }
        }
    }
    
    private val categoryModel by viewModels<CategoryViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return CategoryViewModel(CategoryRepository()) as T
            }
        }
    }

    /**
     * Rebuilds selectedFilters from each row's selectedPosition, so the first request uses the
     * preset choices; rows whose items are null get no entry, and selectedPosition must lie within
     * items or the lookup throws.
     */
    private fun fillSelectedFilters() {
        if (hasFilters()) {
            selectedFilters.clear()
            filters?.forEachIndexed { i, filter ->
                filter.items?.let {
                    selectedFilters[i] = it[filter.selectedPosition]
                }
            }
        }
    }

    /**
     * Only the first filter whose field is area_id is changed. Its items are scanned and the last
     * one whose value equals styleId wins; if none match or styleId is null, index 0 is selected.
     * E.g. styleId "12" with item values ["5", "7", "12"] selects index 2.
     */
    private fun selectAreaFilter() {
        filters?.filter { it.field == "area_id" }?.let {
            if (it.isNotEmpty()) {

                val filter = it[0]
                var selectedIndex = 0
                filter.items?.let {
                    it.forEachIndexed { index, filterItem ->
                        if (styleId != null && styleId == filterItem.value) {
                            selectedIndex = index
                        }
                    }
                }
                filter.selectedPosition = selectedIndex
            }
        }


    }

    /**
     * Each emission of filters replaces the list, applies the area choice, fills the selections
     * and reloads cards; the order matters because fillSelectedFilters reads the selectedPosition
     * set by selectAreaFilter and loadData reads selectedFilters.
     */
    override fun initData(isRefresh: Boolean, isRetry: Boolean) {
        showLoading()
        lifecycleScope.launchWhenCreated {
            try {
                filterModel.getCategoryFilters(ogvType).collectLatest { result ->
                    filters = result.filters

                    //初始化地区的选中
                    selectAreaFilter()

                    //初始化filter和选中项
                    fillSelectedFilters()

                    //读接口加载数据
                    loadData(isRetry)
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine ends normally when its scope or
                // collectLatest cancels it; any other error shows the error state.
                if (e is CancellationException) throw e
                showError(e)
            }

        }


    }

    /**
     * Page size is fixed at 20. For each selected row the filter's field becomes the key and the
     * item's value the value, e.g. row 0 with field area_id and value 7 adds area_id=7; rows with
     * an empty field or value are left out.
     */
    private fun buildRequestParams(): HashMap<String, String> {

        val requestParams = HashMap<String, String>()

        // 分页
        requestParams["page_num"] = page.toString()
        requestParams["page_size"] = "20"
        requestParams["ogv_type"] = ogvType ?: ""

        // 筛选
        if (hasFilters()) {
            // Entries come out in ascending row order, so if two rows shared a field, the later
            // row's value would replace the earlier one.
            selectedFilters.forEach { entry ->
                val field = filters?.get(entry.key)?.field
                val value = entry.value.value
                if (TextUtils.isEmpty(field) || TextUtils.isEmpty(value)) {
                    return@forEach
                }
                requestParams[filters?.get(entry.key)?.field
                    ?: ""] = entry.value.value ?: ""
            }
        }

        return requestParams
    }

    /**
     * Each emission goes through handleCards before content is shown. On a retry, showContent runs
     * inside a posted block that also focuses adapter position 1, which is the first card when a
     * filter row sits at position 0.
     */
    private fun loadData(isRetry: Boolean = false) {
        loading = true
        loadJob?.cancel()
        loadJob = lifecycleScope.launchWhenCreated {
            try {
                categoryModel.getCategoryFilterCards(buildRequestParams()).collectLatest {

                    handleCards(it)

                    if (isRetry) {

                            // Posting defers this until after the pending layout pass, so the
                            // holder at position 1 has a chance to exist when it is looked up.
                            recyclerView?.post {
                                recyclerView?.findViewHolderForAdapterPosition(1)?.itemView?.requestFocus()
                                showContent()
                            }

                    } else {
                        showContent()
                    }
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                // loading is cleared only here and in handleCards; if it stayed true, isListBusy
                // would keep blocking paging and the Up/Down busy checks.
                loading = false
                showError(e)
            }
        }
    }

    private fun hasFilters(): Boolean {
        return !filters.isNullOrEmpty()
    }

    /**
     * Reports a page view whose event name depends on whether ogvType equals anime; any other
     * value, including null, reports the other event.
     */
    private fun readArguments() {
        arguments?.let {
            ogvType = it.getString("key_ogv_type")
            styleId = it.getString("bundle_style_id")
        }
        Neurons.report(
            true,
            1,
            if (ogvType == "anime") "bstar-tv.category-anime.0.0.pv" else "bstar-tv.category-tvshow.0.0.pv"
        )
    }

    /**
     * Binds the views, reads the arguments, then sets up the grid, the adapter, item spacing, key
     * interception and scroll-driven paging.
     */
    override fun initView(view: View) {
        recyclerView = view.findViewById(ViewIds.categoryList)
        browseLayout = view.findViewById(ViewIds.browseLayout)
        emptyView = view.findViewById(ViewIds.filterSummary)
        readArguments()

        // Five columns: cards take one span each, while the filter row and the loading or empty
        // item take all five, so each fills a whole row.
        gridLayoutManager = IndexRightGridLayoutManger(activity, 5)
        gridLayoutManager!!.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val itemCount = gridLayoutManager!!.itemCount
                // Positions past the layout manager's count, or a missing adapter, fall back to
                // type 0.
                val type: Int = if (position < itemCount) adapter?.getItemViewType(position) ?: 0 else 0
                return if (type == ZoneIndexType.LOAD.ordinal || type == ZoneIndexType.FILTER.ordinal) {
                    5
                } else {
                    1
                }

            }

        }
        // Choosing a filter item records it under its row, returns to page 1 and reloads; loadData
        // cancels any request still running.
        adapter = ZoneIndexRvAdapter(object : FilterSelectionListener {
            override fun onFilterSelected(select: FilterItem, adapterPosition: Int) {

                recordSelection(select)
                resetPage()
                loadData()
            }

            override fun onGridPositionChanged(currentRow: Int, currentColumn: Int) {
            }


        })

        recyclerView?.setHasFixedSize(false)
        recyclerView?.layoutManager = gridLayoutManager
        // With filters, position 0 is the filter row and gets the first-row top margin plus a left
        // margin, and every other item gets the item margin. Without filters, a loading holder at
        // position 0 gets the loading margin, positions 0 to 4 (the first row of five) get the
        // first-row margin, and the rest get the item margin.
        recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // A view being removed reports NO_POSITION (-1), which lands in the item-margin
                // branch in both cases.
                val position = recyclerView?.getChildAdapterPosition(view)
                if (hasFilters()) {
                    if (position == null || position != 0) {
                        outRect.top = resources.getDimensionPixelSize(DimenIds.itemTopMargin)
                    } else {
                        outRect.top = resources.getDimensionPixelSize(DimenIds.firstRowTopMargin)
                        outRect.left = resources.getDimensionPixelSize(DimenIds.filterLeftMargin)

                    }
                } else {
                    if (position != null
                        && position == 0
                        && recyclerView?.findViewHolderForLayoutPosition(0) is ZoneLoadingViewVH
                    ) {
                        outRect.top = resources.getDimensionPixelSize(DimenIds.loadingTopMargin)
                    } else if (position != null && position <= 4 && position >= 0) {
                        outRect.top = resources.getDimensionPixelSize(DimenIds.firstRowTopMargin)
                    } else {
                        outRect.top = resources.getDimensionPixelSize(DimenIds.itemTopMargin)
                    }
                }
            }
        })

        // 返回码交由 PinkTvRecyclerView 处理：1、2、3
        recyclerView?.onInterceptListener = object : PinkTvRecyclerView.OnInterceptListener {
            // Back always returns 1. Up from the filter container returns 2, and Down returns 2
            // while focus is not on the last filter row. Up and Down return 1 while isListBusy is
            // true. Every case not handled falls through to 3.
            override fun onIntercept(
                event: KeyEvent,
                recyclerView: PinkTvRecyclerView,
                focused: View
            ): Int {
                if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                    return 1
                }

                if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                    if (focused.id == ViewIds.filterContainer) {


                        return 2
                    }

                    // Up from layout position 5 or less with filters scrolls to the top and looks
                    // up the filter row; the row index tag on that row, defaulting to 0, decides
                    // whether 1 or 3 is returned, depending on FocusHelper.canFocusRow.
                    if (recyclerView.getChildLayoutPosition(focused) <= 5 && hasFilters()) {

                        recyclerView.smoothScrollToPosition(0)
                        val first = recyclerView.findViewById<PinkTvRecyclerView>(ViewIds.recyclerView)
                        val lastFocusRow = FocusHelper.rowOf(first)
                        if (lastFocusRow is PinkTvRecyclerView) {
                            val targetRow =
                                lastFocusRow.getTag(ViewIds.tagRowIndex)?.toString()?.toInt() ?: 0
                            return if (FocusHelper.canFocusRow(lastFocusRow, targetRow)) {
                                1
                            } else {
                                3
                            }
                        }

                    }

                    if (isListBusy()) {
                        return 1
                    }
                } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (focused.id == ViewIds.filterContainer) {

                        // Down inside the filter row finds the focused item's parent within the
                        // inner list of rows. Only from the last row does focus move to grid
                        // position 1, and only when the grid holds more than the filter row plus a
                        // loading item at position 1.
                        val grandChild = focused.findFocus()
                        if (recyclerView.layoutManager == null) {
                            return 1
                        }
                        val row = focused.findViewById<PinkTvRecyclerView>(ViewIds.recyclerView)
                        val rowIndex = row.getChildLayoutPosition(grandChild.parent as View)
                        if (rowIndex == row.layoutManager!!.itemCount - 1) {
                            if (recyclerView.layoutManager != null
                                && recyclerView.layoutManager!!.itemCount == 2 &&
                                recyclerView.findViewHolderForAdapterPosition(1) is ZoneLoadingViewVH
                            ) {

                            } else {
                                (grandChild.parent as? RecyclerView)?.adapter.let {
                                    if (it is FilterHorizontalRvAdapter) {
                                        it.clearFocus()
                                    }
                                }
                                if (recyclerView.layoutManager != null && recyclerView.layoutManager!!.itemCount > 1) {
                                    recyclerView.requestFocusAtPosition(1)
                                }

                            }
                            return 1
                        } else {

                            return 2
                        }
                    }
                    if (isListBusy()) {
                        return 1
                    }
                } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Left on a row start after position 1 moves to the last card of the previous
                    // row and scrolls it to the vertical center: distance is the view's center
                    // minus the list's center, e.g. top 800, height 200, list height 1080 gives
                    // 800+100-540=360. If that view is not laid out, focus stays but 1 is still
                    // returned.
                    val position = recyclerView.getChildAdapterPosition(focused)
                    if (position > 1 && recyclerView.isRowStart(position)) {
                        val preView =
                            recyclerView.layoutManager?.findViewByPosition(position - 1)
                        preView?.let { view ->
                            view.requestFocus()
                            recyclerView.lastFocusPosition = position - 1
                            recyclerView.smoothScrollBy(
                                0,
                                preView.top + preView.height / 2 - recyclerView.height / 2
                            )
                        }



                        return 1
                    }
                } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                    // Right on a row end (position 0 excluded) moves to the next card when one
                    // exists, records lastFocusPosition and centers it as Left does; on the last
                    // item it falls through to 3.
                    val position = recyclerView.getChildAdapterPosition(focused)
                    if (position != 0 && recyclerView.isRowEnd(position)) {

                        if (position < (recyclerView.adapter?.itemCount ?: 0) - 1) {
                            val nextView =
                                recyclerView.layoutManager?.findViewByPosition(position + 1)
                            nextView?.let { view ->

                                recyclerView.lastFocusPosition = position + 1
                                view.requestFocus()
                                recyclerView.smoothScrollBy(
                                    0,
                                    nextView.top + nextView.height / 2 - recyclerView.height / 2
                                )
                            }



                            return 1
                        }
                    }
                }
                return 3
            }


        }

        recyclerView?.setAdapter(adapter)
        // Runs on each scroll state change. At the top, the parent's title is shown and the
        // summary hidden; away from the top, the title is hidden and the filter summary is built
        // if it is not already visible.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (gridLayoutManager!!.findFirstVisibleItemPosition() == 0) {
                    (parentFragment?.parentFragment as? MainFragment)?.updateTitleVisibility(
                        true
                    )
                    if (emptyView?.visibility == View.VISIBLE) {
                        emptyView?.visibility = View.GONE
                    }
                } else {
                (parentFragment?.parentFragment as? MainFragment)?.updateTitleVisibility(
                    false
                )
                    if (emptyView?.visibility != View.VISIBLE) {
                        // Joins item names in row order with a middle-dot separator, leaving out
                        // the last row's selection and any item whose value is "-1"; dropLast(3)
                        // removes the trailing " · ", so names A and B give "label:  A · B". The
                        // summary is shown only when at least one name remains.
                        var text = getString(StringIds.filterSummaryLabel) + ":  "
                        val filterShowList = selectedFilters.toList()
                            .map { it.second }
                            .dropLast(1)
                            .filter { it.value != "-1" }
                            .map { it.name }
                        if (filterShowList.isNotEmpty()) {
                            filterShowList.forEach {
                                text += "$it \u00b7 "
                            }
                            emptyView?.text = text.dropLast(3)
                            emptyView?.visibility = View.VISIBLE
                        }
                    }
                }
                // Requests the next page when nothing is pending, more pages may exist, the last
                // visible position is within 10 of the last item and not every item is laid out.
                // E.g. 40 items with last visible 30: 30+10 >= 39, so page goes up by one.
                if (!isListBusy() && hasMore && null != adapter) {
                    val lastVisiblePosition = gridLayoutManager!!.findLastVisibleItemPosition()
                    if (gridLayoutManager!!.childCount > 0
                        && lastVisiblePosition + 10 >= gridLayoutManager!!.itemCount - 1
                        && gridLayoutManager!!.itemCount > gridLayoutManager!!.childCount
                    ) {
                        page++
                        loadData()
                    }
                }
            }
        })
    }

    /**
     * Focus is left alone while the loading view is shown.
     */
    override fun requestContentFocus() {
        if (isLoadingShown()) return
        requestInitialFocus()
    }

    /**
     * Returns whether a focus target was found. It checks in order for a visible loading view, a
     * list holding only the loading item, then a filter row plus loading item; otherwise it
     * restores lastFocusPosition if it is within the item count and on screen, or else falls back
     * to position 1 with filters and 0 without.
     */
    private fun requestInitialFocus(): Boolean {

        // Falls back to 1 only when there is no list.
        val lastFocusPosition = recyclerView?.lastFocusPosition ?: 1

        val itemCount = adapter?.getItemCount() ?: 0
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.requestFocus()
            return true

        } else if (isOnlyLoadingItem()) {
            return true
        } else if(isLoadingAtSecondItem()){
            recyclerView?.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus()
            return true
        } else {
            if (lastFocusPosition < itemCount) {

                val firstVisibleItem =
                    (gridLayoutManager?.findFirstVisibleItemPosition() ?: 0)
                val lastVisibleItem =
                    (gridLayoutManager?.findLastVisibleItemPosition() ?: 0)

                if (firstVisibleItem <= lastFocusPosition && lastFocusPosition <= lastVisibleItem) {
                    val focused = recyclerView?.findViewHolderForAdapterPosition(lastFocusPosition)?.itemView?.requestFocus()?:false
                    if(lastFocusPosition == 1){
                        recyclerView?.findViewHolderForAdapterPosition(1)?.itemView?.requestFocus()
                    }else {
                        recyclerView?.requestFocusAtPosition(lastFocusPosition)
                    }
                    return focused
                } else {
                    return recyclerView?.findViewHolderForAdapterPosition(if (hasFilters()) 1 else 0)?.itemView?.requestFocus()?:false

                }
            } else if (hasFilters()) {
                return recyclerView?.findViewHolderForAdapterPosition(1)?.itemView?.requestFocus()?:false

            } else {
                return recyclerView?.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus()?:false

            }
        }
    }

    /**
     * Both checks need the holder to be laid out; findViewHolderForAdapterPosition returns null
     * before that, so they report false.
     */
    private fun isOnlyLoadingItem(): Boolean {
        return adapter?.itemCount == 1 &&
                recyclerView?.findViewHolderForAdapterPosition(0) is ZoneLoadingViewVH
    }

    private fun isLoadingAtSecondItem(): Boolean {
        return adapter?.itemCount == 2 &&
                recyclerView?.findViewHolderForAdapterPosition(1) is ZoneLoadingViewVH
    }

    private fun showContent() {
        loadingView.hideLoading()
        recyclerView?.visibility = View.VISIBLE

    }

    private fun showLoading() {
        //show loading
        loadingView.showLoading()
        recyclerView?.visibility = View.GONE
    }

    /**
     * Busy while a request runs or RecyclerView is mid-layout or has pending adapter updates;
     * paging and the Up/Down handlers check it so positions are only read from a settled list.
     */
    private fun isListBusy(): Boolean {
        return loading || recyclerView?.isComputingLayout() == true
                || recyclerView?.hasPendingAdapterUpdates() == true
    }

    private fun resetPage() {
        page = 1
    }

    private fun recordSelection(select: FilterItem) {
        selectedFilters[select.currentRowIndex] =
            select
    }

    /**
     * Results are ignored once onDestroyView has cleared the adapter. An empty first page shows
     * the filter row, if any, plus an empty-state item and leaves hasMore unchanged. An empty
     * later page sets hasMore false and keeps the list. A first page with cards replaces the list,
     * while later pages append to the adapter's current models.
     */
    private fun handleCards(result: CategoryFilterCardBean) {
        if (adapter == null) {
            return
        }
        showContent()
        loading = false
        if (result.cards.isNullOrEmpty() && page == 1) {// 第一页没有数据时显示空状态
            val cards: MutableList<IIndexBaseModel> = ArrayList()
            if (hasFilters()) {
                cards.add(
                    IndexFilterData(filters))
            }
            cards.add(
                IndexLoadingData(
                    LoadStatus.Empty
                )
            )
            adapter?.setData(cards, true)

        } else {
            hasMore = !result.cards.isNullOrEmpty()
            if (result.cards.isNullOrEmpty()) {
                return
            }
            if (page == 1) {
                val cards: MutableList<IIndexBaseModel> = ArrayList()
                if (hasFilters()) {
                    cards.add(
                        IndexFilterData(filters)
                    )
                }
                cards.addAll(result.cards!!)


                // The second setData argument follows whether this fragment's view currently holds
                // focus.
                if (getView()?.hasFocus() ?: false) {
                    adapter?.setData(cards, true)
                } else {
                    adapter?.setData(cards, false)
                }


                // A new first page, including one after a filter change, always starts at the top.
                recyclerView?.scrollToPosition(0)

            } else {
                adapter?.let { adapter ->
                    val cards = ArrayList<IIndexBaseModel>()
                    cards.addAll(adapter.getModels())
                    cards.addAll(result.cards!!)
                    adapter.setData(
                        cards,
                        true
                    )
                }

            }
        }
    }

    /**
     * While the list has focus, keys go to it first so its intercept listener sees them; only when
     * there is no list does the default dispatch run here.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return if (recyclerView?.hasFocus() == true) {
            recyclerView?.dispatchKeyEvent(event)?: super.dispatchKeyEvent(event)
        } else {
            super.dispatchKeyEvent(event)
        }
    }

    /**
     * Clearing the adapter makes handleCards ignore results that arrive after the view is gone,
     * and removing the scroll listeners stops paging on the old view.
     */
    override fun onDestroyView() {
        adapter = null
        recyclerView?.clearOnScrollListeners()
        super.onDestroyView()
    }

}
