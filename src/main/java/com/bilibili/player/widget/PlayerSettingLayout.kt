/*
 * Builds a TV-style settings panel of tabs over a ViewPager of menu pages, and routes D-pad keys
 * between the tab row and the current page. focusState records whether keys act on the tabs (0) or
 * are forwarded to the page (1). Up moves focus into the page, and Down brings it back to the tabs
 * once the page stops consuming it. Tabs and pages are rebuilt together from MenuDataHelper.
 * Playback and subtitle callbacks only set needsReset, and the rebuild waits until the panel is
 * next shown. Each show or hide returns to the first tab with tab focus.
 */
package com.bilibili.player.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import app.core.MenuDataHelper
import app.core.PlaybackLifecycle
import app.core.PlayerContainer
import app.core.SubtitleObserver
import app.core.ToastLayoutIds
import app.core.ToastViewIds
import app.core.Video
import app.core.VideoPlaybackDirector
import com.bilibili.model.TVSubtitleItem
import com.bilibili.basecomponent.view.TabTextView
import com.bilibili.player.container.control.menu.PlayerMenuPagerAdapter
import com.google.android.material.tabs.TabLayout

class PlayerSettingLayout @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null)
    : FrameLayout(mContext, attrs) ,PlaybackLifecycle{
    /**
     * Set by attachPlayer and null until then; while it is null, refreshTabs and the listener
     * registration in onStart do nothing.
     */
    private var container: PlayerContainer? = null
    private lateinit var mViewPager: ViewPager
    private lateinit var mTabLayout: TabLayout
    private lateinit var mPagerAdapter: PlayerMenuPagerAdapter

    /** 设置面板是否需要重置 */
    private var needsReset = false

    /** 焦点状态 0-标签焦点 1-内容焦点 */
    private var focusState = 0

    override fun attachPlayer(playerContainer: PlayerContainer) {
       this.container = playerContainer
    }

    /**
     * Kotlin runs initializers in declaration order, so subtitleObserver and playerListener
     * further down are not yet assigned here and initViews must not touch them.
     */
    init {
        initViews()
    }

    /**
     * When the control container becomes active (onStart) the tabs are rebuilt and the playback
     * listener added; onStop removes it, so playback events only set needsReset in between.
     */
    override fun onStart() {
        refreshTabs()
        container?.layoutManager?.addListener(playerListener)
        container?.subtitleController?.addObserver(subtitleObserver)
    }

    override fun onStop() {
        container?.layoutManager?.removeListener(playerListener)
        container?.subtitleController?.removeObserver(subtitleObserver)
    }

    /**
     * Every non-down event is consumed, so only ACTION_DOWN drives navigation. A null event, and
     * keys other than the D-pad and enter/center, are left unhandled (false).
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        event?.run {
            if (action != KeyEvent.ACTION_DOWN) return true

            val curPos = mViewPager.currentItem
            // Guards getPage: with an empty tab list the count is 0 and currentItem is 0, so the
            // key is passed on instead of asking for a missing page.
            if (curPos >= mPagerAdapter.count) return false

            return when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> handleUpKey(this, curPos)
                KeyEvent.KEYCODE_DPAD_DOWN -> handleDownKey(this, curPos)
                KeyEvent.KEYCODE_DPAD_LEFT -> handleLeftKey(this, curPos)
                KeyEvent.KEYCODE_DPAD_RIGHT -> handleRightKey(this, curPos)
                KeyEvent.KEYCODE_ENTER,
                KeyEvent.KEYCODE_DPAD_CENTER -> handleEnterKey(this, curPos)
                else -> false
            }
        }
        return false
    }

    private fun initViews() {
        val container = inflate(context, ToastLayoutIds.settingLayout, null)
        addView(container)

        mTabLayout = container.findViewById<TabLayout>(ToastViewIds.tabLayout).apply {
            setSelectedTabIndicatorHeight(0)
        }

        mViewPager = container.findViewById(ToastViewIds.viewPager)
        mViewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(mTabLayout))
        mPagerAdapter =  PlayerMenuPagerAdapter()
        mViewPager.adapter = mPagerAdapter
    }

    /**
     * On the tab row, Up keeps the current tab marked selected but unfocused, hands focus to the
     * page and sets focusState to 1. In page state every Up goes to the page and counts as
     * consumed, whatever the page returns.
     */
    private fun handleUpKey(event: KeyEvent, curPos: Int): Boolean {
        return when (focusState) {
            0 -> {
                updateTabFocus(mTabLayout, false, curPos)
                mPagerAdapter.getPage(curPos).requestFocus()
                focusState = 1
                true
            }
            1 -> {
                mPagerAdapter.getPage(curPos).dispatchKeyEvent(event)
                true
            }
            else -> false
        }
    }

    private fun handleDownKey(event: KeyEvent, curPos: Int): Boolean {
        return when (focusState) {
            // Down on the tab row is consumed without any action.
            0 -> true
            1 -> {
                // Focus goes back to the tab at curPos only when the page's dispatchKeyEvent
                // returns false for this Down.
                if (!mPagerAdapter.getPage(curPos).dispatchKeyEvent(event)) {
                    mPagerAdapter.getPage(curPos).clearFocus()
                    updateTabFocus(mTabLayout, true, curPos)
                    focusState = 0
                }
                true
            }
            else -> false
        }
    }

    /**
     * On the tab row, Left switches page without animation and focuses the neighbouring tab; at
     * the first tab it is still consumed, so focus stays put. In page state the page's own result
     * is returned, so an unconsumed Left propagates out.
     */
    private fun handleLeftKey(event: KeyEvent, curPos: Int): Boolean {
        return when (focusState) {
            0 -> {
                mPagerAdapter.getPage(curPos).clearFocus()
                if (curPos > 0) {
                    val targetPos = curPos - 1
                    // The TabLayoutOnPageChangeListener registered in initViews selects the
                    // matching tab when the page changes; focusTab then moves focus onto it.
                    mViewPager.setCurrentItem(targetPos, false)
                    focusTab(mTabLayout, targetPos)
                }
                true
            }
            1 -> mPagerAdapter.getPage(curPos).dispatchKeyEvent(event)
            else -> false
        }
    }

    private fun handleRightKey(event: KeyEvent, curPos: Int): Boolean {
        return when (focusState) {
            0 -> {
                mPagerAdapter.getPage(curPos).clearFocus()
                // For example, with 3 tabs and curPos 2 the condition is false, so Right on the
                // last tab does nothing but is still consumed.
                if (curPos < mPagerAdapter.count - 1) {
                    val targetPos = curPos + 1
                    mViewPager.setCurrentItem(targetPos, false)
                    focusTab(mTabLayout, targetPos)
                }
                true
            }
            1 -> mPagerAdapter.getPage(curPos).dispatchKeyEvent(event)
            else -> false
        }
    }

    /**
     * Enter/center has no effect on the tab row; only a focused page acts on it.
     */
    private fun handleEnterKey(event: KeyEvent, curPos: Int): Boolean {
        return when (focusState) {
            0 -> true
            1 -> mPagerAdapter.getPage(curPos).dispatchKeyEvent(event)
            else -> false
        }
    }

    /**
     * Uses the visibility of changedView, which may be this view or an ancestor; INVISIBLE and
     * GONE both count as hidden.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        when(visibility){
            View.VISIBLE->onPanelShown()
            else->onPanelHidden()
        }
    }

    private fun onPanelHidden() {
        resetToFirstTab()
    }

    /**
     * A pending reset rebuilds tabs and pages instead of notifying the old page. Otherwise
     * resetToFirstTab has just set currentItem to 0, so page 0 receives the visibility calls
     * unless the adapter is empty.
     */
    private fun onPanelShown() {
        resetToFirstTab()
        if (needsReset) {
            refreshTabs()
            needsReset = false
        } else {
            val currentItem = mViewPager.currentItem
            if (currentItem < mPagerAdapter.count) {
                mPagerAdapter.getPage(currentItem).onUserVisible()
                mPagerAdapter.getPage(currentItem).onSettingPanelVisible()
            }
        }
    }

    private fun focusTab(tabLayout: TabLayout, index: Int) {
        (tabLayout.getTabAt(index)?.customView as? TabTextView)?.requestFocus()
    }

    /**
     * Returns to page 0 with tab 0 focused and focusState 0, so the next key acts on the tab row.
     */
    private fun resetToFirstTab() {
        mViewPager.currentItem = 0
        updateTabFocus(mTabLayout, true, 0)
        focusState = 0
    }

    /**
     * With focus true, tab index takes focus and all others lose it. With focus false, tab index
     * is marked selected and every tab loses focus, so the current tab stays highlighted while a
     * page holds focus. Custom views that are not a TabTextView are skipped.
     */
    private fun updateTabFocus(tabLayout: TabLayout, focus: Boolean, index: Int) {
        for (i in 0..tabLayout.tabCount) {
            (tabLayout.getTabAt(i)?.customView as? TabTextView)?.apply {
                if (focus) {
                    if (index == i) requestFocus() else clearFocus()
                } else {
                    if (index == i) isSelected = true
                    clearFocus()
                }
            }
        }
    }

    /**
     * Each tab gets a TabTextView titled from its menu item at 16dp, and only the first tab is
     * selected. The adapter gets the same list, so tab i matches page i.
     */
    private fun refreshTabs() {
        container?.run {
            val buildMenuList = MenuDataHelper(this).buildMenuList()
            mTabLayout.removeAllTabs()
            buildMenuList.forEachIndexed{ index, item ->
                val newTab = mTabLayout.newTab().setCustomView(TabTextView(mContext))
                (newTab.customView as TabTextView).text = item.getTabTitle()
                (newTab.customView as TabTextView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                mTabLayout.addTab(newTab, index == 0)
                // Runs after every added tab, so focus stays on tab 0 while the row grows.
                updateTabFocus(mTabLayout, true, 0)
            }
            mViewPager.currentItem = 0
            mPagerAdapter.setTabList(buildMenuList)
        }
    }

    /** A subtitle set loaded for the playing video marks the menu stale (its subtitle tab comes or goes). */
    private val subtitleObserver = object : SubtitleObserver {
        override fun onSubtitles(subtitles: List<TVSubtitleItem>?) {
            needsReset = true
        }
    }

    /**
     * A successful quality change, completion or a play error marks the panel stale; the rebuild
     * happens in onPanelShown.
     */
    private val playerListener = object : VideoPlaybackDirector.PlaybackListener {
        override fun onQuality(quality: Int, success: Boolean) {
            // A failed quality change leaves needsReset as it was rather than clearing it.
            if (success) needsReset = success
        }

        override fun onComplete() {
            needsReset = true
        }

        override fun onPlayError(
            video: Video,
            playableParams: Video.PlayableParams,
            errorCode: Int,
            errorMsg: String
        ) {
            super.onPlayError(video, playableParams, errorCode, errorMsg)
            needsReset = true
        }
    }
}
