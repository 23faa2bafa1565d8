/*
 * Shows a home screen of card rows in a Leanback VerticalGridView driven by D-pad keys. initData
 * collects HomeBean values from the view model, and showHome turns each one into one ListRow per
 * module that has cards, then a ReservedMarker row, bridged to the grid through an
 * ItemBridgeAdapter with HomePresenterSelector. Key handling works with the parent MainFragment:
 * left from a row's first card opens its headers, right past a row's last card shakes that card,
 * and keys are swallowed while loading is shown. Clicking a card starts a detail or player
 * activity with the card's id. showHome attaches the adapter only if initView has already found
 * gridView.
 */
package com.bilibili.home.ui

import android.content.Intent
import android.util.Log
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.viewModels
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.core.FeatureGate
import app.core.FocusLayout
import app.core.HomeApiClient
import app.core.LayoutIds
import app.core.ReservedMarker
import app.core.ViewAnimations
import app.core.ViewIds
import app.core.collectLatest
import app.core.findFocusedView
import com.bilibili.basecomponent.base.BaseFragment
import com.bilibili.home.presenter.HomeFocusCardPresenter
import com.bilibili.home.presenter.HomePresenterSelector
import com.bilibili.home.presenter.TrendCardPresenter
import com.bilibili.home.viewmodel.HomeViewModel
import com.bilibili.model.Card
import com.bilibili.model.HomeBean
import com.bilibili.pgc.detail.BangumiDetailActivity
import com.bilibili.ugc.player.UgcPlayerActivity
import com.priletix.framework.neuron.api.Neurons
import kotlinx.coroutines.CancellationException

class HomeFragment : BaseFragment(LayoutIds.fragmentHome) {
    private var gridView: VerticalGridView? = null
    /**
     * Kept for the fragment's lifetime; showHome clears and refills it, so each new bean replaces
     * the rows instead of adding to them.
     */
    private val rowsAdapter = ArrayObjectAdapter()
    /**
     * One listener instance is shared by every ListRow view holder the bridge adapter creates.
     */
    private val itemClickListener: ItemClickListener = ItemClickListener()

    private val model: HomeViewModel by viewModels(
        factoryProducer = {
            object : ViewModelProvider.Factory {
                /**
                 * Ignores modelClass and builds a HomeViewModel over a new HomeApiClient, so this
                 * factory only serves this delegate.
                 */
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return HomeViewModel(HomeApiClient()) as T
                }
            }
        })

    /**
     * The loading view is hidden only after a bean has been shown; if getHome fails before
     * emitting, hideLoading is never reached here and showError handles the failure.
     */
    override fun initData(isRefresh: Boolean, isRetry: Boolean) {
        loadingView.showLoading()
        // 数据加载
        lifecycleScope.launchWhenCreated {
            try {
                // Each emitted bean rebuilds the whole row list; on a retry, focus returns to the
                // grid once the rows are rebuilt.
                model.getHome(FeatureGate.isEnabled()).collectLatest { bean ->
                    showHome(bean)
                    if (isRetry) {
                        gridView?.requestFocus()
                    }
                    loadingView.hideLoading()
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so that the lifecycle scope ending stops the coroutine
                // instead of being reported as a load error.
                if (e is CancellationException) throw e
                Log.e("HomeFragment", "loadData: $e")
                showError(e)
            }
        }
    }

    override fun initView(rootView: View) {
        Neurons.report(true, 1, "bstar-tv.home.0.0.pv",)
        gridView = rootView.findViewById(ViewIds.homeGrid)
        // Lays out 540 extra pixels beyond the visible area.
        gridView?.setExtraLayoutSpace(540)
        // On first start, or while loading is still visible, the shared flag is cleared and focus
        // is requested after the next layout pass, but only if loading has finished by then, so
        // the first card shows as selected.
        if (MainFragment.initialized || loadingView.visibility == View.VISIBLE) {
            MainFragment.initialized = false
            gridView?.post{
                //加载出来第一个要有选中态
                if (!loadingView.isLoading) {
                    gridView?.requestFocus()
                }
            }
        }
        // Runs for keys the grid could not use, such as D-pad moves past the edge of a row;
        // returning false leaves the event unconsumed.
        gridView?.setOnUnhandledKeyListener { keyEvent ->
            if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                if (keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    //遍历到最后一个
                    val focusedView = gridView?.findFocusedView()
                    // The focused card view's tag holds its Card, whose first/last flags showHome
                    // sets.
                    val card = focusedView?.tag as? Card
                    if (card?.isLastCard == true) {
                        ViewAnimations.shake(
                            if (focusedView is FocusLayout) focusedView.findViewById(ViewIds.cardContent) else focusedView,
                            7f,
                            500,
                        )
                    }
                } else if (keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    //遍历到第一个
                    val focusedView = gridView?.findFocusedView()
                    val card = focusedView?.tag as? Card
                    // Left from a row's first card hands focus over to the parent's header list.
                    if (card?.isFirstCard == true) {
                        ((parentFragment as? MainFragment)?.showHeaders())
                    }
                }
            }
            false
        }
        gridView?.setOnChildViewHolderSelectedListener(object :
            OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(
                parent: RecyclerView?,
                child: RecyclerView.ViewHolder?,
                position: Int,
                subposition: Int,
            ) {
                // Only row holders count: the title shows while row position 0 is selected and
                // hides for later rows.
                val itemViewHolder = child as? ItemBridgeAdapter.ViewHolder
                val rowPresenter = itemViewHolder?.presenter
                if (rowPresenter is RowPresenter) {
                    if (position == 0) {
                        (parentFragment as? MainFragment)?.updateTitleVisibility(true)
                    } else {
                        (parentFragment as? MainFragment)?.updateTitleVisibility(false)
                    }
                }
            }
        })
    }

    override fun requestContentFocus() {
        // While loading is shown nothing takes focus; a visible loading view that is not loading
        // gets focus instead of the grid.
        if (isLoadingShown()) {
        } else if (loadingView.visibility == View.VISIBLE) {
            loadingView.requestFocus()
        } else {
            gridView?.requestFocus()
        }

    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Every key is consumed while loading is shown.
        if (isLoadingShown()) {
            return true
        }
        if (view != null && loadingView.hasFocus()) {
            // When the loading view has focus, LEFT is consumed for both down and up, but only the
            // down press opens the headers.
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    (parentFragment as? MainFragment)?.showHeaders()
                }
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    private fun showHome(home: HomeBean) {
        gridView?.visibility = View.VISIBLE
        rowsAdapter.clear()
        // A null module list adds no module rows, yet the marker row below is still added.
        home.modules?.forEach { module ->
            if (module.cards.isNullOrEmpty()) {
                return@forEach
            }
            val cardPresenter =
                if (module.module_type.equals("av")) HomeFocusCardPresenter() else TrendCardPresenter()
            val headerItem = HeaderItem(module.title)
            val listAdapter = ArrayObjectAdapter(cardPresenter)
            listAdapter.setItems(module.cards, null)
            rowsAdapter.add(ListRow(headerItem, listAdapter))
            // first card & last card
            module.cards?.firstOrNull()?.apply { isFirstCard = true }
            module.cards?.lastOrNull()?.apply { isLastCard = true }
        }
        rowsAdapter.add(ReservedMarker())
        gridView?.let {
            // A new bridge adapter is built on every showHome call, replacing the previous one on
            // the grid.
            val itemBridgeAdapter =
                ItemBridgeAdapter(rowsAdapter, HomePresenterSelector(requireContext()))
            itemBridgeAdapter.setAdapterListener(object : ItemBridgeAdapter.AdapterListener() {
                // Each new row holder gets select level 1f and, for list rows, the shared click
                // listener.
                override fun onCreate(viewHolder: ItemBridgeAdapter.ViewHolder?) {
                    val rowPresenter = viewHolder?.presenter
                    if (rowPresenter is RowPresenter) {
                        rowPresenter.setSelectLevel(viewHolder!!.viewHolder, 1f)
                    }
                    (viewHolder?.presenter as? RowPresenter)
                        ?.getRowViewHolder(viewHolder!!.viewHolder)
                        ?.let { row ->
                            if (row is ListRowPresenter.ViewHolder) {
                                row.setOnItemViewClickedListener(itemClickListener)
                            }
                        }
                }

                // Resets the select level to 1f on unbind so recycled row holders start at the
                // same level.
                override fun onUnbind(viewHolder: ItemBridgeAdapter.ViewHolder?) {
                    (viewHolder?.presenter as? RowPresenter)?.setSelectLevel(
                        viewHolder!!.viewHolder,
                        1f)
                }
            })
            it.setAdapter(itemBridgeAdapter)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Inner so it can reach requireActivity; items that are not Card are ignored.
     */
    inner class ItemClickListener : OnItemViewClickedListener {
        override fun onItemClicked(
            itemViewHolder: Presenter.ViewHolder,
            item: Any,
            rowViewHolder: RowPresenter.ViewHolder,
            row: Row,
        ) {
            if (item is Card) {
                // isOgv cards open BangumiDetailActivity with cardId as "seasonId"; the rest open
                // UgcPlayerActivity with cardId as "aid".
                val intent = if (item.isOgv) {
                    Intent(requireActivity(), BangumiDetailActivity::class.java)
                        .also { it.putExtra("seasonId", item.cardId) }
                } else {
                    Intent(requireActivity(), UgcPlayerActivity::class.java)
                        .also { it.putExtra("aid", item.cardId) }
                }
                startActivity(intent)
            }
        }
    }
}
