/*
 * Shows a history page as a row of tabs above a detail area, filling the tabs from what the view
 * model emits and swapping in a HistoryDetailFragment for the chosen tab. initData builds one
 * focusable label per tab through the tab container's add listener, then opens the first tab's
 * detail. D-pad keys are routed by focus: the tab row sends DOWN to the content and LEFT on the
 * first tab to the parent's headers, while the loading view sends LEFT to the headers too.
 */
package com.bilibili.home.ui

import android.graphics.Typeface
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.core.ColorIds
import app.core.DimenIds
import app.core.DrawableIds
import app.core.HistoryRepository
import app.core.LayoutIds3
import app.core.TabListener
import app.core.ViewIds
import app.core.collectLatest
import com.bilibili.basecomponent.base.BaseFragment
import com.bilibili.basecomponent.view.PageTabView
import com.bilibili.home.viewmodel.HistoryTabViewModel
import com.bilibili.model.Tab
import com.priletix.framework.neuron.api.Neurons
import kotlinx.coroutines.CancellationException

class HistoryFragment : BaseFragment(LayoutIds3.fragment_history) {

    private lateinit var tabContainer: PageTabView
    private lateinit var detailContainer: FrameLayout
    private val tabs = mutableListOf<Tab>()
    /**
     * Built lazily on first use; the factory makes a HistoryTabViewModel with a new
     * HistoryRepository, and viewModels reuses the stored instance instead of calling the factory
     * again.
     */
    private val model: HistoryTabViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return HistoryTabViewModel(HistoryRepository()) as T
            }
        }
    }

    override fun initView(view: View) {
        Neurons.report(true, 1, "bstar-tv.history.0.0.pv")

        tabContainer = view.findViewById(ViewIds.tab_container)
        detailContainer = view.findViewById(ViewIds.detail_container)
    }

    override fun initData(isRefresh: Boolean, isRetry: Boolean) {
        loadingView.showLoading()
        tabs.clear()
        // Pixel sizes are read once here, outside the coroutine, and captured by every label the
        // listener builds below.
        val px24 =
                resources.getDimensionPixelOffset(DimenIds.px_24)
        val px40 =
                resources.getDimensionPixelOffset(DimenIds.px_40)
        val px80 =
                resources.getDimensionPixelOffset(DimenIds.px_80)

        // The block runs, and suspends, only while the lifecycle is at least CREATED.
        lifecycleScope.launchWhenCreated {
            try {
                // The loading indicator is hidden on each emission, before the tab list is
                // checked.
                model.getHistoryTab().collectLatest { tab ->
                    loadingView.hideLoading()
                    // Null type or name become empty strings; a null tab list skips the whole
                    // block, so no tabs or detail are shown even though loading is hidden.
                    tab.tabs
                            ?.map { Tab(it.type ?: "", it.name ?: "") }
                            ?.let {
                                tabs.addAll(it)
                                // Each tab added to the container is rendered as a focusable text view
                                tabContainer.setOnTabAddListener(
                                        object : TabListener {
                                            override fun onTabChanged(tab: Tab) {
                                                val label =
                                                        TextView(requireContext()).apply {
                                                            isFocusable = true
                                                            isFocusableInTouchMode = true
                                                            setPadding(
                                                                    px40,
                                                                    0,
                                                                    px40,
                                                                    0
                                                            )
                                                            setTextSize(
                                                                    TypedValue
                                                                            .COMPLEX_UNIT_PX,
                                                                    px24.toFloat()
                                                            )
                                                            height = px80
                                                            setBackgroundResource(
                                                                    DrawableIds.tab_background
                                                            )
                                                            setTextColor(
                                                                    resources.getColorStateList(
                                                                            ColorIds.tab_text_color,
                                                                            context
                                                                                    .theme
                                                                    )
                                                            )
                                                            typeface = Typeface.DEFAULT_BOLD
                                                            gravity = Gravity.CENTER
                                                            text = tab.name
                                                            // indexOf returns the first equal entry, so two
                                                            // equal tabs would both select the first one's
                                                            // position.
                                                            setOnClickListener {
                                                                showDetail(tab)
                                                                tabContainer
                                                                        .selectTab(
                                                                                tabs.indexOf(
                                                                                        tab
                                                                                )
                                                                        )
                                                            }
                                                        }
                                                // Width wraps the label text and height fills the
                                                // row; marginEnd spaces each label from the next.
                                                tabContainer.addView(
                                                        label,
                                                        LinearLayout.LayoutParams(
                                                                        LinearLayout.LayoutParams
                                                                                .WRAP_CONTENT,
                                                                        LinearLayout.LayoutParams
                                                                                .MATCH_PARENT
                                                                )
                                                                .apply {
                                                                    marginEnd = px24
                                                                }
                                                )
                                            }
                                        }
                                )
                                tabContainer.setData(tabs)
                                // An empty tab list makes this index throw, which the catch below
                                // turns into showError.
                                showDetail(tabs[0])
                            }
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so a cancelled collection is not logged or shown as an
                // error.
                if (e is CancellationException) throw e
                Log.e("HistoryFragment", "loadData: $e")
                showError(e)
            }
        }
    }

    /**
     * Focus goes nowhere while loading; a visible loading view not counted as loading takes focus;
     * otherwise the detail fragment, found by the tag showDetail uses, is asked to focus its
     * content.
     */
    override fun requestContentFocus() {
        if (isLoadingShown()) {
            return
        }
        if (loadingView.visibility == View.VISIBLE) {
            loadingView.requestFocus()
            return
        }
        val detail = (childFragmentManager.findFragmentByTag("HistoryDetailFragment") as? HistoryDetailFragment)
        detail?.requestContentFocus()
    }

    fun selectNextTab() {
        // Acts only when the first tab is selected; clicking child 1 runs that label's listener,
        // which shows its detail and selects it.
        if (tabs.size > 1 && tabContainer.curSelectedPosition == 0) {
            tabContainer.getChildAt(1)?.performClick()
        }
    }

    // Handles keys while the tab row has focus; DOWN is always consumed
    fun handleKeyEvent(event: KeyEvent): Boolean {
        when (event.keyCode) {
            // Both press and release of DOWN are consumed, but only the press moves focus.
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    requestContentFocus()
                }
                return true
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // LEFT is consumed only on press while the first label has focus; otherwise false
                // is returned so default focus movement can handle it.
                if (tabContainer.indexOfChild(tabContainer.focusedChild) == 0 &&
                    event.action == KeyEvent.ACTION_DOWN
                ) {
                    goToMainTab()
                    return true
                }
            }
        }
        return false
    }

    fun refreshTabs() {
        // Guards calls that can arrive before initView has assigned the container.
        if (::tabContainer.isInitialized) {
            tabContainer.focusSelectedTab()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // While the tab row has focus its result is final and super never sees the key.
        if (tabContainer.hasFocus()) {
            return handleKeyEvent(event)
        }
        if (loadingView.hasFocus()) {
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Here the move happens on release, unlike the tab row, which acts on press; both
                // press and release are consumed.
                if (event.action == KeyEvent.ACTION_UP) {
                    goToMainTab()
                }
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * replace leaves at most one detail fragment in the container, tagged so requestContentFocus
     * can find it; commitAllowingStateLoss lets this run after state is saved, at the cost that
     * the change can be lost if state is restored.
     */
    private fun showDetail(tab: Tab) {
        childFragmentManager
                .beginTransaction()
                .replace(
                        ViewIds.detail_container,
                        HistoryDetailFragment.newInstance(tab.type ?: ""),
                        "HistoryDetailFragment"
                )
                .commitAllowingStateLoss()
    }

    /**
     * Does nothing if the parent is missing or is not a MainFragment.
     */
    fun goToMainTab() {
        (parentFragment as? MainFragment)?.showHeaders()
    }
}
