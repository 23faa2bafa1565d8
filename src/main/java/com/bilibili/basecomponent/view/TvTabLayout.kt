/*
 * Builds a horizontal row of TabTextView tabs for a ViewPager on TV and keeps the selected tab and
 * the current page in step. setupWithViewPager clears old state, stores the pager, builds one tab
 * per adapter page titled with its page title, and registers a page listener. After that, page
 * changes reach changeSelectedTab through onPageSelected. D-pad left and right presses move focus
 * and the pager by one tab, so each tab's list index must equal its page position.
 */
package com.bilibili.basecomponent.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.core.DimenRes
import java.lang.ref.WeakReference
import kotlin.jvm.JvmOverloads

/**
 * TV上使用的横向tab栏,每个tab为[TabTextView]
 *
 */
class TvTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Set only by changeSelectedTab; null until a page is selected or after reset.
     */
    var selectedTab: TabTextView? = null
        private set

    init {
        orientation = HORIZONTAL
    }

    /**
     * Applied as the right margin of every tab, including the last.
     */
    private val tabSpacing = resources.getDimensionPixelOffset(DimenRes.tabSpacing)

    private val tabs = mutableListOf<TabTextView>()
    private var viewPager: ViewPager? = null
    /**
     * -1 when nothing is selected, so populateFromPagerAdapter's check still selects the pager's
     * current item, page 0 included.
     */
    private val selectedTabPosition: Int
        get() {
            return selectedTab?.position ?: -1
        }

    val tabCount: Int
        get() = tabs.size

    /**
     * Created once and reused; the weak reference lets the layout be collected even while the
     * ViewPager still holds this listener.
     */
    private val pageChangeListener by lazy {
        TabLayoutOnPageChangeListener(WeakReference(this))
    }

    fun addTab(tab: TabTextView?) {
        this.let {
            //自动分配宽度
            val layoutParam = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            // Width wraps the text and height fills the row, so tabs sit side by side with
            // tabSpacing between them.
            layoutParam.rightMargin = tabSpacing
            addView(tab, layoutParam)
        }
    }

    private fun selectTab(tab: TabTextView) {
        viewPager?.setCurrentItem(tab.position, false)
        tab.isSelected = true
    }

    /**
     * Left and right are consumed on both press and release, but only ACTION_DOWN moves; at either
     * end focusTab refuses and the key is still consumed, so focus cannot leave the row sideways.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // With no selection the current position counts as 0, so RIGHT goes to tab 1 and LEFT to
        // -1, which focusTab rejects.
        val curPos = selectedTab?.position ?: 0
        when (event?.keyCode) {
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (event?.action == KeyEvent.ACTION_DOWN) focusTab(curPos + 1)
                Log.d("TvTabLayout", "keyCode: KEYCODE_DPAD_RIGHT curPos${curPos}" + " return false")
                return true
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                Log.d("TvTabLayout", "keyCode: KEYCODE_DPAD_LEFT curPos${curPos}" + " return true")
                if (event?.action == KeyEvent.ACTION_DOWN) focusTab(curPos - 1)
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Returns false for out-of-range positions; otherwise the selected state follows later,
     * through onPageSelected once the pager moves.
     */
    fun focusTab(position: Int): Boolean {
        if (position < 0 || position >= tabs.size) {
            return false
        }
        tabs[position].requestFocus()
        viewPager?.setCurrentItem(position, false)
        return true
    }

    /**
     * Inserts into tabs at the given index, so calls must come in order from 0 with no gaps, as
     * populateFromPagerAdapter makes them.
     */
    fun createTab(position: Int): TabTextView {
        val tab = TabTextView(context, position = position)
        tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
        tabs.add(position, tab)
        return tab
    }

    /**
     * Maps each selected page to the tab at the same index, ignoring positions with no tab.
     */
    class TabLayoutOnPageChangeListener(private val layoutRef: WeakReference<TvTabLayout>) : ViewPager.OnPageChangeListener {

        override fun onPageSelected(position: Int) {
            layoutRef.get()?.let { layout ->
                if (position >= 0 && position < layout.tabs.size) {
                    layout.changeSelectedTab(layout.tabs[position])
                }
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    /**
     * Clears only the list and selection; the tab views are removed separately by clearTabViews.
     */
    internal fun reset() {
        selectedTab = null
        tabs.clear()
    }


    /**
     * The pager is stored before populating because populateFromPagerAdapter returns early when
     * viewPager is null.
     */
    fun setupWithViewPager(viewPager: ViewPager?, transform: ((TabTextView) -> TabTextView)? = null) {
        reset()
        this.viewPager = viewPager
        viewPager?.adapter?.apply {
            populateTabs(this, transform)
        }
        viewPager?.addOnPageChangeListener(pageChangeListener)
    }

    private fun deselectTab(tab: TabTextView) {
        tab.isSelected = false
    }

    /**
     * Deselects the old tab first so at most one tab shows as selected; a null tab just clears the
     * highlight while selectedTab keeps its old value.
     */
    private fun changeSelectedTab(tab: TabTextView?) {
        val currentTab: TabTextView? = selectedTab
        if(currentTab != null) {
            deselectTab(currentTab)
        }
        tab?.let {
            selectTab(it)
            selectedTab = it
        }
    }

    /**
     * 获取指定位置的tab
     *
     * @param index 位置
     */
    fun getTabAt(index: Int) = if (index in 0 until tabCount) {

        tabs[index]
    } else {

        null
    }

    fun clearTabViews() {
        removeAllViews()
    }

    fun populateTabs(adapter: PagerAdapter, transform: ((TabTextView) -> TabTextView)?) {
        populateFromPagerAdapter(adapter, transform)
    }

    private fun populateFromPagerAdapter(adapter: PagerAdapter, transform: ((TabTextView) -> TabTextView)?) {
        clearTabViews()
        val vp = viewPager ?: return
        // Now add the tabs
        val adapterCount = adapter.count
        Log.d("TvTabLayout", "populateFromPagerAdapter adapterCount:$adapterCount")
        // With zero or one page no tabs are built and the row stays empty.
        if (adapterCount > 1) {
            for (i in 0 until adapterCount) {
                val tab = if (transform == null) {
                    createTab(i)
                } else {
                    transform(createTab(i))
                }
                tab.text = adapter.getPageTitle(i)
                Log.d("TvTabLayout", "populateFromPagerAdapter addTab :title:${adapter.getPageTitle(i)}")
                addTab(tab)
            }
            // Make sure we reflect the currently set ViewPager item
            val adapterCurrentItem = vp.currentItem
            // For example, currentItem 2 with nothing selected (-1) and 4 tabs selects tab 2 and
            // keeps the pager on page 2.
            if (adapterCurrentItem != selectedTabPosition && adapterCurrentItem < tabCount) {
                changeSelectedTab(getTabAt(adapterCurrentItem))
            }
        }
    }

    companion object
}
