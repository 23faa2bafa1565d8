/*
 * Shows a two-tab category page, anime and TV shows, where focusing a tab loads a
 * CategoryDetailFragment for that tab's type into the content frame. initView must assign the tab
 * strip and content frame before initData builds the tabs. Focus then decides whether keys go to
 * the tab strip handler or to the detail fragment.
 */
package com.bilibili.home.ui

import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.core.ColorIds
import app.core.DimenIds
import app.core.DrawableIds
import app.core.LayoutIds3
import app.core.StringIds
import app.core.TabListener
import app.core.ViewIds
import com.bilibili.basecomponent.base.BaseFragment
import com.bilibili.basecomponent.view.PageTabView
import com.bilibili.model.Tab
import com.priletix.framework.neuron.api.Neurons

class CategoryFragment : BaseFragment(LayoutIds3.fragment_tab_page) {

    override fun initData(isRefresh: Boolean, isRetry: Boolean) {

        val tabs = listOf(
            Tab("anime", getString(StringIds.tab_anime)),
            Tab("tv_shows", getString(StringIds.tab_tv_shows))
        )

        val tabPadding = resources.getDimensionPixelOffset(DimenIds.tab_padding)
        val tabTextSize = resources.getDimensionPixelOffset(DimenIds.tab_text_size)
        val tabHeight = resources.getDimensionPixelOffset(DimenIds.item_height)
        val tabMaxWidth = resources.getDimensionPixelOffset(DimenIds.tab_max_width)

        // Each tab-add callback appends one styled, focusable TextView; the listener goes in
        // before setData so the tabs are built when supplied.
        tabContainer.setOnTabAddListener(object : TabListener {
            override fun onTabChanged(tab: Tab) {
                val tabContainer = this@CategoryFragment.tabContainer
                val tabView = TextView(requireContext())
                tabView.isFocusable = true
                tabView.isFocusableInTouchMode = true
                tabView.maxWidth = tabMaxWidth
                tabView.setPadding(tabPadding, 0, tabPadding, 0)
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize.toFloat())
                tabView.setSingleLine()
                tabView.ellipsize = TextUtils.TruncateAt.MARQUEE
                tabView.marqueeRepeatLimit = -1
                tabView.setBackgroundResource(DrawableIds.tab_background)
                tabView.height = tabHeight
                tabView.setTextColor(
                    tabView.resources.getColorStateList(
                        ColorIds.tab_text_color,
                        tabView.context.theme
                    )
                )
                tabView.typeface = Typeface.DEFAULT_BOLD
                tabView.gravity = Gravity.CENTER_VERTICAL
                tabView.text = tab.name
                tabView.setOnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        // For example, focusing tv_shows while position 0 is selected gives
                        // indexOf 1, so a detail fragment for tv_shows replaces the anime one and
                        // tab 1 is marked selected. Refocusing the selected tab does nothing.
                        if (this@CategoryFragment.tabContainer.curSelectedPosition != tabs.indexOf(tab)) {
                            showCategoryDetail(tab)
                            this@CategoryFragment.tabContainer.selectTab(tabs.indexOf(tab))
                        }
                    }
                }
                tabContainer.addView(tabView, LinearLayout.LayoutParams(-1, -2))
            }
        })

        tabContainer.setData(tabs)

        // The first tab's detail is loaded directly, because no focus change has fired yet.
        showCategoryDetail(tabs[0])
    }

    private fun showCategoryDetail(tab: Tab) {
        // A null tab type is passed as an empty string; the tag is what dispatchTabKey and
        // dispatchContentKey look up.
        childFragmentManager.beginTransaction()
            .replace(ViewIds.fl_content, CategoryDetailFragment.newInstance(tab.type?:""), "CategoryDetailFragment")
            .commitAllowingStateLoss()
    }


    override fun initView(view: View) {

        Neurons.report(true, 1, "bstar-tv.category.0.0.pv")

        tabContainer = view.findViewById(ViewIds.tab_container)

        flContent = view.findViewById(ViewIds.fl_content)

    }

    /**
     * This may be called before initView, so the lateinit field is checked first.
     */
    override fun requestContentFocus() {
        if (this::tabContainer.isInitialized) {
            tabContainer.focusSelectedTab()
        }
    }

    /**
     * Both fields are lateinit and assigned in initView; any key dispatch before that throws.
     */
    lateinit var tabContainer: PageTabView

    lateinit var flContent: FrameLayout

    /**
     * Right and left are swallowed on down and up, acting only on down: right moves focus into the
     * detail fragment, and left asks MainFragment to show its headers.
     */
    private fun dispatchTabKey(event: KeyEvent):Boolean{
        when(event.keyCode){
            KeyEvent.KEYCODE_DPAD_RIGHT-> {
                if (event.action == KeyEvent.ACTION_DOWN){

                    (childFragmentManager.findFragmentByTag("CategoryDetailFragment") as? BaseFragment)?.requestContentFocus()

                }
                return true

            }
            KeyEvent.KEYCODE_DPAD_LEFT-> {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    (parentFragment as? MainFragment)?.showHeaders()
                }
                return true
            }
        }
        return false

    }

    private fun dispatchContentKey(event: KeyEvent): Boolean {
        val fragment = childFragmentManager.findFragmentByTag("CategoryDetailFragment")
        // The detail fragment sees the key first; only keys it declines fall through.
        if (fragment is CategoryDetailFragment) {
            if (fragment.dispatchKeyEvent(event)){
                return true
            }
        }
        // force handle back event
        if (event.keyCode == KeyEvent.KEYCODE_BACK){
            // Back is consumed on down and up, and focus returns to the selected tab on the press.
            if (event.action == KeyEvent.ACTION_DOWN){
                tabContainer.focusSelectedTab()
            }
            return true
        }
        return false
    }

    /**
     * When focus is in neither container, the base class handles the key.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (tabContainer.hasFocus()) {
            return dispatchTabKey(event)
        } else if (flContent.hasFocus()) {
            return dispatchContentKey(event)
        }
        return super.dispatchKeyEvent(event)
    }

    override fun clearViews() {
        cachedViews.clear()
    }

    /**
     * Drops the cached View references after the base class tears down the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    val cachedViews = mutableMapOf<Int, View>()

}
