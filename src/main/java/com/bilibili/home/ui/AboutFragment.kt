/*
 * Shows a three-tab About page: a strip of tabs and a content frame whose child fragment is
 * swapped as tab focus moves. initView must assign both containers before initData builds one
 * styled TextView per tab and shows the first tab's content. Key events are routed by which
 * container holds focus, with Back from the content returning to the selected tab.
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

class AboutFragment : BaseFragment(LayoutIds3.fragment_tab_page) {

    /**
     * This field is assigned in initView, and reading it earlier throws; that is why
     * requestContentFocus checks isInitialized.
     */
    lateinit var tabContainer: PageTabView

    lateinit var flContent: FrameLayout

    override fun initData(isRefresh: Boolean, isRetry: Boolean) {
        val tabs = listOf(
            Tab("0", getString(StringIds.tab_about)),
            Tab("1", getString(StringIds.tab_user_agreement)),
            Tab("2", getString(StringIds.tab_privacy_policy)),
        )

        val tabPadding = resources.getDimensionPixelOffset(DimenIds.tab_padding)
        val tabTextSize = resources.getDimensionPixelOffset(DimenIds.tab_text_size)
        val tabHeight = resources.getDimensionPixelOffset(DimenIds.item_height)
        val tabMaxWidth = resources.getDimensionPixelOffset(DimenIds.tab_max_width)

        // The listener is installed before setData so it is in place when the tabs are supplied;
        // each call appends one TextView for the given tab.
        tabContainer.setOnTabAddListener(object : TabListener {
            override fun onTabChanged(tab: Tab) {
                val tabContainer = this@AboutFragment.tabContainer
                val tabView = TextView(requireContext())
                tabView.isFocusable = true
                tabView.isFocusableInTouchMode = true
                tabView.maxWidth = tabMaxWidth
                tabView.setPadding(tabPadding, 0, tabPadding, 0)
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize.toFloat())
                tabView.setSingleLine()
                // A repeat limit of -1 repeats the marquee without limit for titles wider than
                // tabMaxWidth.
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
                        // Only a change of tab swaps the content. For example, focusing the user
                        // agreement tab while position 0 is selected gives indexOf 1, so
                        // newInstance(100) replaces the content and tab 1 becomes selected.
                        if (this@AboutFragment.tabContainer.curSelectedPosition != tabs.indexOf(tab)) {
                            showTabContent(tab)
                            this@AboutFragment.tabContainer.selectTab(tabs.indexOf(tab))
                        }
                    }
                }
                tabContainer.addView(tabView, LinearLayout.LayoutParams(-1, -2))
            }
        })

        tabContainer.setData(tabs)

        showTabContent(tabs[0])
    }

    override fun initView(view: View) {
        Neurons.report(true, 1, "bstar-tv.about.0.0.pv")
        tabContainer = view.findViewById(ViewIds.tab_container)

        flContent = view.findViewById(ViewIds.fl_content)
    }

    override fun requestContentFocus() {
        if (this::tabContainer.isInitialized) {
            tabContainer.focusSelectedTab()
        }
    }

    private fun dispatchContentKey(event: KeyEvent): Boolean {
        // The child fragment is found by the tag that showTabContent gives it; only an
        // AboutDetailFragment gets the first chance at the event.
        val fragment = childFragmentManager.findFragmentByTag("BaseFragment")
        if (fragment is AboutDetailFragment) {
            if(fragment.dispatchKeyEvent(event)){
                return true
            }
        }
        // force handle back event
        if (event.keyCode == KeyEvent.KEYCODE_BACK){
            // Back is consumed on both down and up, but focus returns to the selected tab only on
            // release.
            if (event.action == KeyEvent.ACTION_UP){
                tabContainer.focusSelectedTab()
            }
            return true
        }
        return false
    }

    /**
     * Both horizontal D-pad keys are consumed on down and up, but act only on down, so the up
     * event never reaches the default handling; other keys return false.
     */
    private fun dispatchTabKey(event: KeyEvent):Boolean{
        when(event.keyCode){
            KeyEvent.KEYCODE_DPAD_RIGHT->{
                if (event.action == KeyEvent.ACTION_DOWN){
                    (childFragmentManager.findFragmentByTag("BaseFragment") as? BaseFragment)?.requestContentFocus()
                }
                return true
            }
            KeyEvent.KEYCODE_DPAD_LEFT->{
                if (event.action == KeyEvent.ACTION_DOWN){
                    (parentFragment as? MainFragment)?.showHeaders()
                }
                return true
            }
        }
        return false
    }

    private fun showTabContent(tab: Tab) {
        // Each call builds a fresh fragment; an unknown type falls back to the about detail page.
        val fragment : BaseFragment= when(tab.type){
            "0"-> AboutDetailFragment()
            "1"-> UserAgreementFragment.newInstance(100)
            "2"-> UserAgreementFragment.newInstance(200)
            else -> AboutDetailFragment()
        }
        // replace removes the previous child in fl_content. commitAllowingStateLoss lets this run
        // even after state was saved, at the cost of the change not being restored.
        childFragmentManager.beginTransaction().replace(ViewIds.fl_content, fragment, "BaseFragment")
            .commitAllowingStateLoss()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Focus in the tab strip takes priority over focus in the content; only when neither holds
        // focus does the base class see the event.
        if (tabContainer.hasFocus()){
            return dispatchTabKey(event)
        }else if (flContent.hasFocus()){
            return dispatchContentKey(event)
        }
        return super.dispatchKeyEvent(event)
    }

    override fun clearViews() {
        cachedViews.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    val cachedViews = mutableMapOf<Int, View>()

    companion object
}
