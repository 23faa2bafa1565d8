/*
 * A vertical container that pairs a TvTabLayout with a NoAnimViewPager, filled by setData from a
 * ListModuleData through a TabAdapter. Key dispatch first passes through Throttle and then depends
 * on where focus sits. In the tab strip, D-pad down tells the current page's row to scroll
 * forward. Inside the pager, the current row gets the event first, and an unhandled up key sends
 * focus back to the selected tab. Backward scroll notices are passed on to the current page, and
 * any key not handled here goes to the normal LinearLayout dispatch.
 */
package com.bilibili.basecomponent.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.widget.LinearLayout
import app.core.CardBinder
import app.core.Dimens
import app.core.LayoutIds
import app.core.ScrollAware
import app.core.Throttle
import app.core.ViewIds
import com.bilibili.model.DisplayModel
import com.bilibili.model.ListModuleData

class TabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ScrollAware {
    private val textSize = resources.getDimensionPixelOffset(Dimens.tabTextSize)
    private val horizontalPadding = resources.getDimensionPixelOffset(Dimens.horizontalPadding)
    private val verticalPadding = resources.getDimensionPixelOffset(Dimens.verticalPadding)
    private var tabLayout: TvTabLayout? = null
    private var viewPager: NoAnimViewPager? = null

    init {
        orientation = VERTICAL
        inflate(context, LayoutIds.tab, this)
        tabLayout = findViewById(ViewIds.tabLayout)
        viewPager = findViewById(ViewIds.viewPager)
    }

    override fun onScroll(forwardScroll: Boolean) {
        if (!forwardScroll) {
            // Only backward scrolls are forwarded. The page is found by using currentItem as a
            // child index of the pager.
            val currentItem = viewPager?.currentItem ?: return
            val currentRow = viewPager!!.getChildAt(currentItem) ?: return
            if (currentRow is ScrollAware) {
                currentRow.onScroll(forwardScroll)
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // A true result from Throttle.tryAcquire consumes the event, so it reaches neither the tab
        // strip nor the pages.
        if (Throttle.tryAcquire()) {
            return true
        }
        if (isFocusInTab()) {
            Log.e("TabView", "dispatchKeyEvent: focusInTab")
            if (handleDownKey(event)) {
                return true
            }
        } else if (isFocusInViewPager()) {
            Log.e("TabView", "dispatchKeyEvent: focusInViewPager")
            //这里事件分发一部分给ViewPager内容,处理焦点
            if (handleViewPagerKeyEvent(event)) {
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Returns true for every D-pad down while focus is in the tabs, even when there is no pager or
     * page, so down never reaches the superclass from there. Other keys return false.
     */
    private fun handleDownKey(keyEvent: KeyEvent?): Boolean {
        if (keyEvent == null) return false
        return when (keyEvent.keyCode) {
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                // 获取ViewPager中当前的子View，并设置其要执行往下滚动
                val currentItem = viewPager?.currentItem ?: return true
                val currentRow = viewPager!!.getChildAt(currentItem) ?: return true
                if (currentRow is ListRowModuleView) {
                    currentRow.onScroll(true)
                }

                true
            }
            else -> {
                false
            }
        }
    }

    private fun handleViewPagerKeyEvent(keyEvent: KeyEvent?): Boolean {
        // A page that is not a ListRowModuleView gives null here, so only the up key can still be
        // handled.
        val currentRow = viewPager?.let { it.getChildAt(it.currentItem) } as? ListRowModuleView
        Log.e("TabView", "handleViewPagerKeyEvent: $currentRow")
        if (currentRow?.dispatchKeyEvent(keyEvent) == true) {
            return true
        }
        if (keyEvent?.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // True only when the selected tab exists and takes focus; otherwise the event falls
            // through to the superclass.
            return tabLayout?.selectedTab?.requestFocus() == true
        }
        return false
    }

    fun setData(
        data: DisplayModel?,
        curSeasonId: String?,
        clickListener: CardBinder
    ) {
        // Data of any type other than ListModuleData is ignored, and the earlier adapter stays in
        // place.
        if (data !is ListModuleData) {
            return
        }
        val adapter = TabAdapter(
            data.itemData,
            curSeasonId,
            clickListener
        )
        viewPager?.adapter = adapter
        // Each tab view gets its text size in pixels and symmetric padding from dimension
        // resources.
        tabLayout?.setupWithViewPager(viewPager) { view ->
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            view.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            view
        }
    }

    fun isFocusInTab(): Boolean {
        return tabLayout?.hasFocus() == true
    }

    fun isFocusInViewPager(): Boolean {
        return viewPager?.hasFocus() == true
    }

    companion object {
    }

}
