/*
 * Runs the TV search screen: a text box, a chip list that shows either saved history or live
 * suggestions, a horizontal top-search row and a paged result grid. initData loads the square
 * entries, restores history from preferences and fills the top-search row. Typing asks for
 * suggestions. Submitting from the keyboard or picking a chip calls search, which saves history
 * and loads page 1; scrolling near the end loads later pages. The fields keyword, page, searching,
 * hasNext and flowLimited are shared between these paths. dispatchKeyEvent, handleKeyEvent and the
 * lists' intercept listeners together decide where D-pad focus moves between the box, the chips,
 * the top-search row, the results and the parent's headers.
 */
package com.bilibili.home.ui

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.FocusFinder
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.leanback.widget.BrowseFrameLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexLine
import app.core.BiliPreferenceHelper
import app.core.LayoutIds
import app.core.FeatureGate
import app.core.SearchRepository
import app.core.SelectionListener
import app.core.SoftKeyboardDetector
import app.core.SoftKeyboardHelper
import app.core.StringIds
import app.core.ViewAnimations
import app.core.ViewIds
import com.bilibili.basecomponent.base.BaseFragment
import com.bilibili.basecomponent.view.PinkTvRecyclerView
import com.bilibili.home.FixGridLayoutManager
import com.bilibili.home.adapter.FlowAdapter
import com.bilibili.home.adapter.SearchCardAdapter
import com.bilibili.home.adapter.TopSearchCardAdapter
import com.bilibili.home.viewmodel.SearchEntryViewModel
import com.bilibili.home.viewmodel.SearchSuggestionViewModel
import com.bilibili.home.viewmodel.SearchViewModel
import com.bilibili.model.Card
import com.bilibili.model.SearchEntry
import com.bilibili.model.SearchResult
import com.bilibili.model.SearchSuggestion
import com.bilibili.pgc.detail.BangumiDetailActivity
import com.bilibili.ugc.player.UgcPlayerActivity
import com.priletix.framework.base.BiliContext
import com.priletix.framework.neuron.api.Neurons
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.internal.TextWatcherAdapter
import kotlinx.coroutines.CancellationException

/**
 * Passes LayoutIds.fragment_search to BaseFragment; initView, initData, requestContentFocus and
 * dispatchKeyEvent override hooks from that base class.
 */
class SearchFragment : BaseFragment(LayoutIds.fragment_search) {

    private lateinit var browseLayout: BrowseFrameLayout
    private lateinit var etSearch: EditText
    private lateinit var flowTitle: TextView
    private lateinit var searchFLow: PinkTvRecyclerView
    private lateinit var topSearchTitle: TextView
    private lateinit var rvTopSearch: PinkTvRecyclerView
    private lateinit var rvSearchResult: PinkTvRecyclerView

    private lateinit var searchCardAdapter: SearchCardAdapter
    private lateinit var layoutManager: FixGridLayoutManager

    /**
     * Holds the last trimmed search term or suggestion prefix. The text watcher compares against
     * it to skip repeated requests, and the scroll listener reuses it to page.
     */
    private var keyword = ""
    /**
     * Kept most recent first and written back to preferences as its toString() on every refreshing
     * search.
     */
    private var searchHistory = mutableListOf<String>()
    /**
     * Set false when a page comes back empty or the ogv module reports no next page; while false,
     * the scroll listener loads nothing more.
     */
    private var hasNext = true
    /**
     * True from the start of a search call until its first emission or failure. While set, it
     * blocks text-change handling, suggestion display and further page loads.
     */
    private var searching = false
    /**
     * A 1-based page index, sent as a string. It is raised before a next-page request and lowered
     * again if that request fails.
     */
    private var page = 1
    /**
     * True while the chips show history, so the flex layout manager cuts them to two lines. Set to
     * false when suggestions are requested so that all lines show.
     */
    private var flowLimited = true
    /**
     * Set by the SoftKeyboardDetector callbacks; while true, handleKeyEvent keeps D-pad left and
     * down from leaving the search box.
     */
    private var keyboardVisible = false

    /**
     * Each factory builds its own SearchRepository and ignores modelClass, returning this one
     * view-model type; it is only correct for this delegate.
     */
    private val entryViewModel by viewModels<SearchEntryViewModel> {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val repo = SearchRepository()
                @Suppress("UNCHECKED_CAST")
                return SearchEntryViewModel(repo) as T
            }
        }
    }

    private val suggestionViewModel by viewModels<SearchSuggestionViewModel> {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val repo = SearchRepository()
                @Suppress("UNCHECKED_CAST")
                return SearchSuggestionViewModel(repo) as T
            }
        }
    }

    private val searchViewModel by viewModels<SearchViewModel> {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val repo = SearchRepository()
                @Suppress("UNCHECKED_CAST")
                return SearchViewModel(repo) as T
            }
        }
    }

    /**
     * Shared by the result grid and the top-search adapter. An isOgv card opens
     * BangumiDetailActivity with cardId as "seasonId"; any other card opens UgcPlayerActivity with
     * cardId as "aid".
     */
    private val cardClickListener = object : SelectionListener<Card> {
        override fun onItemSelected(view: View?, position: Int, lastSelectedPosition: Int, data: Card?) {
            data?.let {
                val intent = if (it.isOgv) {
                    Intent(requireActivity(), BangumiDetailActivity::class.java).putExtra("seasonId", it.cardId)
                } else {
                    Intent(requireActivity(), UgcPlayerActivity::class.java).putExtra("aid", it.cardId)
                }
                startActivity(intent)
            }
        }
    }

    /**
     * Binds the views and installs every listener; the lists are wired before initData fills them.
     */
    override fun initView(view: View) {
        browseLayout = view.findViewById(ViewIds.browseLayout)
        etSearch = view.findViewById(ViewIds.etSearch)
        flowTitle = view.findViewById(ViewIds.flowTitle)
        searchFLow = view.findViewById(ViewIds.searchFlow)
        topSearchTitle = view.findViewById(ViewIds.topSearchTitle)
        rvTopSearch = view.findViewById(ViewIds.rvTopSearch)
        rvSearchResult = view.findViewById(ViewIds.rvSearchResult)

        // Compares the trimmed text with keyword, so trailing spaces do not refetch. For example,
        // with keyword "ab", typing "ab " trims to "ab" and sends no request. Blank text only
        // switches the title and line limit back to history; it does not reload the history items.
        etSearch.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                val trimmedText = s.toString().trim()
                if (trimmedText != keyword && !searching) {
                    if (trimmedText.isNotBlank()) {
                        flowLimited = false
                        requestSuggestion(trimmedText)
                    } else {
                        flowLimited = true
                        flowTitle.setText(getString(StringIds.search_history))
                    }
                }
            }
        })

        // Kept in a field because the scroll listener reads its visible positions, child count and
        // span count.
        layoutManager = FixGridLayoutManager(requireContext(), 6)
        rvSearchResult.layoutManager = layoutManager
        searchCardAdapter = SearchCardAdapter(requireContext()).also {
            it.setClickListener(cardClickListener)
        }
        rvSearchResult.adapter = searchCardAdapter

        // A search runs only when a KeyEvent is present, on its ACTION_UP and with non-blank text.
        // Returning true for both the down and up of that key consumes the pair, so the search
        // runs once. An IME action with a null event returns false and does not search.
        etSearch.setOnEditorActionListener { v, actionId, event ->
            val content = etSearch.text.toString()
            var isSearchAction = false
            // 0 is EditorInfo.IME_ACTION_UNSPECIFIED, the id a hardware Enter key arrives with.
            if (actionId == 0 || actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (event != null) {
                    isSearchAction = content.isNotBlank()
                    if (isSearchAction) {
                        when (event.action) {
                            KeyEvent.ACTION_UP -> {
                                search(content)
                                SoftKeyboardHelper.hideKeyboard(requireContext(), etSearch)
                            }
                        }
                    }
                }
            }
            isSearchAction
        }

        // Chips flow in wrapping rows. Because vertical scrolling is disabled, lines cut by
        // getFlexLines cannot be scrolled into view.
        searchFLow.layoutManager = object : FlexboxLayoutManager(requireContext(), FlexDirection.ROW, FlexWrap.WRAP) {
            override fun getFlexLines(): MutableList<FlexLine> {
                return super.getFlexLines().apply {
                    // Show at most two lines while the history is displayed
                    if (flowLimited && size > 2) {
                        subList(2, size).clear()
                    }
                }
            }

            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // Picking a chip puts its text in the box and searches. The setText fires the text watcher
        // before searching is set, so a suggestion request starts as well, but showSuggestions
        // hides its result because searching is true by then.
        searchFLow.adapter = FlowAdapter(requireContext()).also {
            it.setClickListener(object : SelectionListener<String> {
                override fun onItemSelected(view: View?, position: Int, lastSelectedPosition: Int, data: String?) {
                    data?.run {
                        if (isNotBlank()) {
                            etSearch.apply {
                                setText(this@run)
                                requestFocus()
                            }
                            search(this)
                        }
                    }
                }
            })
        }

        // Keys are intercepted here so that focus does not run off either end of the row.
        rvTopSearch.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // Return 1 when the key is handled here, 3 to let the list handle it
        rvTopSearch.onInterceptListener = object : PinkTvRecyclerView.OnInterceptListener {
            override fun onIntercept(
                event: KeyEvent,
                parent: PinkTvRecyclerView,
                focused: View
            ): Int {
                // Left on the first item opens the parent MainFragment's headers. Right on the
                // last item shakes it and consumes the key. For example, with 8 items and position
                // 7 focused, 7 + 1 == 8, so the item shakes.
                return when (event.keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        if (parent.getChildAdapterPosition(focused) == 0) {
                            (parentFragment as? MainFragment)?.showHeaders()
                            return 1
                        }
                        3
                    }

                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        if (rvTopSearch.adapter?.let { parent.getChildAdapterPosition(focused) + 1 == it.itemCount } == true) {
                            return 1.also {
                                ViewAnimations.shake(focused, 7f, 500L)
                            }
                        }
                        3
                    }

                    else -> {
                        3
                    }
                }
            }
        }

        // Left on item 0 opens the headers. Up moves to the search box when FocusFinder finds
        // nothing above the focused card inside the grid, that is, from the top row.
        rvSearchResult.onInterceptListener = object : PinkTvRecyclerView.OnInterceptListener {
            override fun onIntercept(
                event: KeyEvent,
                parent: PinkTvRecyclerView,
                focused: View
            ): Int {
                when (event.keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        if (parent.getChildAdapterPosition(focused) == 0) {
                            (parentFragment as? MainFragment)?.showHeaders()
                            return 1
                        }
                        return 3
                    }

                    KeyEvent.KEYCODE_DPAD_UP -> {
                        return if (FocusFinder.getInstance().findNextFocus(parent, focused, View.FOCUS_UP) == null) {
                            etSearch.requestFocus()
                            1
                        } else 3
                    }

                    else -> return 3
                }

            }
        }

        // Checked on every scroll state change. The +10 starts the next page ten items early: with
        // the last visible item at 20 and 30 items, 30 >= 29 triggers search(keyword, false). The
        // last term only lets this fire once itemCount is above childCount minus spanCount.
        rvSearchResult.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (!searching && hasNext && rvSearchResult.adapter != null) {
                    val lastVisibleItem = layoutManager.findLastVisibleItemPosition() + 10
                    if (layoutManager.childCount > 0 && lastVisibleItem >= layoutManager.itemCount - 1 && (layoutManager.itemCount > (layoutManager.childCount - layoutManager.spanCount))) {
                        search(keyword, false)
                    }
                }
                // Once scrolling settles at the top while the remembered focus is below the first
                // row, focus goes to item 0 and the memory resets. This completes the BACK
                // handling, whose smoothScrollToPosition(0) causes this scroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findFirstCompletelyVisibleItemPosition() == 0 &&
                    !rvSearchResult.isFirstRow(rvSearchResult.lastFocusPosition)
                ) {
                    if (layoutManager.findViewByPosition(0) != null) {
                        layoutManager.findViewByPosition(0)?.requestFocus()
                    } else {
                        recyclerView.requestFocus()
                    }
                    rvSearchResult.lastFocusPosition = 0
                }
            }
        })

        // Attached to the activity rather than to this view; the callbacks only update
        // keyboardVisible.
        activity?.let {
            SoftKeyboardDetector.attach(
                it,
                object : SoftKeyboardDetector.OnSoftKeyboardChangeListener {
                    override fun onKeyboardShown(height: Int) {
                        keyboardVisible = true
                    }

                    override fun onKeyboardHidden(height: Int) {
                        keyboardVisible = false
                    }
                })
        }
        // Replaces the loading view's layout params so that it sits centred in its FrameLayout
        // parent.
        loadingView.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }

    }

    /**
     * Sets ADJUST_PAN on the activity window before inflation, so the soft keyboard pans the
     * screen instead of resizing it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Reports a page view, then collects the search square. Each emission restores history and
     * rebuilds the top-search row. CancellationException is rethrown so that leaving the screen is
     * not shown as an error.
     */
    override fun initData(isRefresh: Boolean, isRetry: Boolean) {
        Neurons.report(true, 1, "bstar-tv.search-result.0.0.pv")
        flowTitle.setText(getString(StringIds.search_history))
        lifecycleScope.launchWhenCreated {
            try {
                loadingView.showLoading()
                entryViewModel.getSearchSquare(FeatureGate.isEnabled()).collect {
                    restoreSearchHistory()
                    showTopSearch(it)
                    loadingView.hideLoading()
                }
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                showError(e)
                Log.e("SearchFragment", "loadData: $e")
            }
        }
    }

    /**
     * Does nothing until initView has assigned etSearch. The hasOnClickListeners check keeps
     * repeated calls from adding another listener.
     */
    override fun requestContentFocus() {
        if (this::etSearch.isInitialized) {
            etSearch.inputType = InputType.TYPE_CLASS_TEXT
            SoftKeyboardHelper.focusAndShowKeyboard(etSearch)
            if (!etSearch.hasOnClickListeners()) {
                etSearch.setOnClickListener { SoftKeyboardHelper.focusAndShowKeyboard(etSearch) }
            }
        }
    }

    /**
     * The branches run in order of which view holds focus. When the box has focus,
     * handleKeyEvent's result is returned directly, so keys it refuses, BACK included, skip both
     * the BACK block below and super.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (etSearch.hasFocus()) {
            return handleKeyEvent(event)
        } else if (searchFLow.hasFocus()) {
            when (event.keyCode) {
                // Only the ACTION_DOWN of Up on a first-row chip moves focus to the box.
                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (searchFLow.isFirstRow(
                            searchFLow.getChildAdapterPosition(
                                searchFLow.focusedChild
                            )
                        ) && event.action == KeyEvent.ACTION_DOWN
                    ) {
                        etSearch.requestFocus()
                        return true
                    }
                }

                // Down on a last-row chip is consumed even when the top-search row is hidden or
                // empty, so focus stays on the chips.
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if ((searchFLow.isLastRow(
                            searchFLow.getChildAdapterPosition(
                                searchFLow.focusedChild
                            )
                        )) && (event.action == KeyEvent.ACTION_DOWN)
                    ) {
                        if (rvTopSearch.visibility == View.VISIBLE && rvTopSearch.adapter?.itemCount ?: 0 > 0) {
                            rvTopSearch.requestFocus()
                        }
                        return true
                    }
                }

                // Left on chip 0 opens the headers on key down; otherwise the key falls through to
                // super.
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (searchFLow.getChildAdapterPosition(searchFLow.focusedChild) == 0) {
                        if (event.action == KeyEvent.ACTION_DOWN) {
                            (parentFragment as? MainFragment)?.showHeaders()
                            return true
                        }
                    }
                }
            }
        } else if (rvTopSearch.hasFocus()) {
            // Up goes to the chips when they are shown and non-empty, and otherwise to the box.
            // Down is always consumed, so focus never leaves the row downward.
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (searchFLow.visibility == View.VISIBLE && searchFLow.adapter?.itemCount ?: 0 > 0 && event.action == KeyEvent.ACTION_DOWN) {
                        searchFLow.requestFocus()
                        return true
                    }
                    etSearch.requestFocus()
                    return true
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    return true
                }
            }
        }
        // BACK from outside the box first refocuses the box. With results shown and focus below
        // the first row, it scrolls to the top, and the scroll listener then moves focus to item
        // 0. A second BACK from the first row clears the text, and the text watcher switches the
        // chips back to history.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (!etSearch.hasFocus()) {
                etSearch.requestFocus()
                if (rvSearchResult.visibility == View.VISIBLE) {
                    if (!rvSearchResult.isFirstRow(rvSearchResult.lastFocusPosition)) {
                        rvSearchResult.smoothScrollToPosition(0)
                    } else {
                        etSearch.setText("")
                    }
                }
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Consumes left, right and up so that they never reach the box. Down is consumed as well, and
     * moves focus to the first shown, non-empty list in the order chips, top search, results. It
     * stays put while the keyboard is up.
     */
    private fun handleKeyEvent(event: KeyEvent): Boolean {
        when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (!keyboardVisible) {
                    (parentFragment as? MainFragment)?.showHeaders()
                }
                return true
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> return true
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (keyboardVisible) {
                    return true
                }
                if (searchFLow.visibility == View.VISIBLE && searchFLow.adapter?.itemCount ?: 0 > 0) {
                    searchFLow.requestFocus()
                    return true
                }
                if (rvTopSearch.visibility == View.VISIBLE && rvTopSearch.adapter?.itemCount ?: 0 > 0) {
                    rvTopSearch.requestFocus()
                    return true
                }
                if (rvSearchResult.visibility == View.VISIBLE && rvSearchResult.adapter?.itemCount ?: 0 > 0) {
                    rvSearchResult.requestFocus()
                }
                return true
            }

            KeyEvent.KEYCODE_DPAD_UP -> return true
        }

        return false
    }

    /**
     * Replaces searchHistory with what is stored. For example, "[cat, dog]" becomes "cat, dog" and
     * then ["cat", "dog"]. The chips are shown only when the stored string is not blank.
     */
    private fun restoreSearchHistory() {
        var data = BiliPreferenceHelper.getString(
            BiliContext.application,
            "bili_main_settings_preferences",
            "pref_key_search_history",
            ""
        )
        if (data.isNotBlank()) {
            // The history is stored as a list's toString(), so strip the brackets
            data = data.drop(1).dropLast(1)
            searchHistory = data.split(",").map { it.trim() }.toMutableList()
            if (searchHistory.isNotEmpty()) {
                flowTitle.visibility = View.VISIBLE
                searchFLow.visibility = View.VISIBLE
                (searchFLow.adapter as FlowAdapter).setItems(searchHistory)
            }
        }
    }

    /**
     * Page 1 is requested on a refresh; otherwise page + 1 is requested. The field keyword is
     * trimmed, but the history update and the request use the parameter as passed. On a refresh
     * the other lists are hidden and the term moves to the front of history: with [b, a],
     * searching "a" gives [a, b].
     */
    private fun search(keyword: String, isRefresh: Boolean = true) {
        this.page = if (isRefresh) 1 else page + 1
        this.keyword = keyword.trim()
        searching = true
        if (isRefresh) {
            flowTitle.visibility = View.GONE
            searchFLow.visibility = View.GONE
            topSearchTitle.visibility = View.GONE
            rvTopSearch.visibility = View.GONE
            searchHistory.remove(keyword)
            searchHistory.add(0, keyword)
            BiliPreferenceHelper.putString(
                BiliContext.application,
                "bili_main_settings_preferences",
                "pref_key_search_history",
                searchHistory.toString().trim()
            )
            loadingView.showLoading()
        }
        // Every emission clears searching and hides the loading view before the cards are shown.
        lifecycleScope.launchWhenCreated {
            try {
                searchViewModel.search(keyword, page.toString(), null, null, FeatureGate.isEnabled()).collect {
                    loadingView.hideLoading()
                    searching = false
                    showSearchResult(it, isRefresh)
                }
            } catch (e: java.lang.Exception) {
                if (e is CancellationException) throw e
                loadingView.hideLoading()
                searching = false
                // A failed first page shows the error state; a failed later page is asked for again
                // by the next scroll.
                if (isRefresh) showError(e) else page--
            }
        }
    }

    /**
     * Hides the top-search row and the results while suggestions are shown. Each text change
     * launches its own collection.
     */
    private fun requestSuggestion(keyword: String) {
        this.keyword = keyword
        topSearchTitle.visibility = View.GONE
        rvTopSearch.visibility = View.GONE
        rvSearchResult.visibility = View.GONE
        lifecycleScope.launchWhenCreated {
            try {
                suggestionViewModel.getSearchSuggestion(keyword).collect {
                    showSuggestions(it)
                }
            } catch (e: java.lang.Exception) {
                // Suggestion failures are ignored
            }
        }
    }

    /**
     * Shows the chips as suggestions only when there are items, no search is running and the
     * results are hidden; otherwise the chips and their title are hidden. A null suggestion
     * keyword becomes an empty chip.
     */
    private fun showSuggestions(searchSuggestion: SearchSuggestion) {
        loadingView.hideLoading()
        if (!searchSuggestion.items.isNullOrEmpty() && !searching && rvSearchResult.visibility != View.VISIBLE) {
            flowTitle.visibility = View.VISIBLE
            searchFLow.visibility = View.VISIBLE
            flowTitle.setText(getString(StringIds.search_suggestion))
            (searchFLow.adapter as FlowAdapter).setItems(searchSuggestion.items?.map { it.keyword ?: "" })
        } else {
            flowTitle.visibility = View.GONE
            searchFLow.visibility = View.GONE
        }
    }

    /**
     * Only the module named "ogv" feeds the grid. If no such module exists, the grid is made
     * visible but gets no new cards.
     */
    private fun showSearchResult(searchResult: SearchResult, isRefresh: Boolean) {
        // An empty result ends paging. On a refresh it also clears the cards, shows the empty state
        // and returns focus to the search box; an empty later page keeps the cards shown.
        if (searchResult.searchModule.isNullOrEmpty()) {
            hasNext = false
            if (!isRefresh) return
            etSearch.requestFocus()
            searchCardAdapter.clear()
            loadingView.showEmpty()
            return
        } else {
            rvSearchResult.visibility = View.VISIBLE
            if (isRefresh) {
                rvSearchResult.post {
                    rvSearchResult.requestFocus()
                }
            }
        }
        val ogv = searchResult.searchModule?.find { it.module == "ogv" } ?: return
        ogv.items?.let { items ->
            hasNext = ogv.hasNext ?: false
            searchCardAdapter.updateCards(items, isRefresh)
        }
    }

    /**
     * Uses only the first square module. Its last item is flagged isLastCard before a new adapter
     * is built and installed on each call.
     */
    private fun showTopSearch(entry: SearchEntry) {
        topSearchTitle.visibility = View.VISIBLE
        rvTopSearch.visibility = View.VISIBLE
        entry.squareModule?.let {
            if (it.isNotEmpty()) {
                val module = it[0]
                topSearchTitle.text = module.title
                module.data?.items?.lastOrNull()?.isLastCard = true
                module.data?.items?.let { items ->
                    rvTopSearch.adapter = TopSearchCardAdapter(requireContext()).also { adapter ->
                        adapter.setClickListener(cardClickListener)
                        adapter.updateCards(items)
                    }
                }
            }
        }
    }

    companion object

}
