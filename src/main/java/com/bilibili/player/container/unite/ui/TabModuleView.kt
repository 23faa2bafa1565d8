/*
 * Builds a tab strip over a pager of HorizontalModuleView pages and routes D-pad keys between
 * them. setData creates a TabPagerAdapter from a TabModuleData or a TVSubtitleSetting, selects the
 * starting page and links the strip to the pager. For subtitle settings it also reports page
 * changes to the player's subtitle controller. Key events go to the strip while it holds focus,
 * and otherwise to the current page.
 */
package com.bilibili.player.container.unite.ui

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.core.PlayerContainer
import app.core.ScrollListener
import app.core.Throttle2
import app.core.ToastLayoutIds
import app.core.ToastViewIds
import com.bilibili.basecomponent.view.TvTabLayout
import com.bilibili.model.SubtitleSizes
import com.bilibili.model.TVSubtitle
import com.bilibili.model.TVSubtitleSetting
import com.bilibili.model.TabData
import com.bilibili.model.TabModuleData

class TabModuleView : LinearLayout, ScrollListener {

    companion object {
        private const val TAG="TabModuleView"
    }

    private var tabLayout: TvTabLayout? = null
    private var viewPager: EpisodeViewPager? = null
    private var playerContainer: PlayerContainer? = null
    /**
     * Kept so that the previous listener can be removed before a new one is added when subtitle
     * data is set again.
     */
    private var subtitlePageListener: ViewPager.OnPageChangeListener? = null

    constructor(context: Context, playerContainer: PlayerContainer?) : this(context, null, playerContainer)
    constructor(context: Context, attributeSet: AttributeSet?, playerContainer: PlayerContainer?) : this(
        context,
        attributeSet,
        0,
        playerContainer
    )

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int,
        playerContainer: PlayerContainer?,
    ) : super(context, attributeSet, defStyleAttr) {
        this.playerContainer = playerContainer
        initView()
    }

    override fun onScroll(forwardScroll: Boolean) {
        // Scrolling forward into this row focuses the selected tab. Scrolling backward passes the
        // call on to the current page, if that page is a HorizontalModuleView.
        if (forwardScroll) {
            tabLayout?.selectedTab?.requestFocus()
        } else {
            (viewPager?.adapter as? TabPagerAdapter)?.getCurrentView()?.let {
                if (it is HorizontalModuleView) {
                    it.onScroll(forwardScroll)
                }
            }
        }
    }

    override fun onScrollReset() {
        // All attached pages are reset, not just the current one, because the pager keeps
        // neighbouring pages as children.
        tabLayout?.clearFocus()
        for(i in 0 until (viewPager?.childCount?:0) ){
            val childView = viewPager?.getChildAt(i)
            if(childView is HorizontalModuleView){
                childView.onScrollReset()
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // While Throttle2.shouldThrottle() returns true, the key is consumed and ignored, which
        // also stops the parent list from scrolling on it.
        if(Throttle2.shouldThrottle()){
            return true
        }
        Log.d(TAG,"keyCode:dispatchKeyEvent")
        // A key is handled only when focus sits in the strip or the pager. Otherwise false is
        // returned without calling the default dispatch.
        if (isFocusInTab()) {
            Log.d(TAG, "keyCode:focusInTab true")
            if (handleTabKeyEvent(event)) {
                Log.d(TAG, "keyCode:handleTabKeyEvent true")
                return true
            }
        } else if (isViewPagerFocused() && handleViewPagerKeyEvent(event)) {
            Log.d(TAG,"keyCode:handleViewPagerKeyEvent true")
            return true
        }
        Log.d(TAG,"keyCode:dispatchKeyEvent :false")
        return false
    }




    private fun handleTabKeyEvent(keyEvent: KeyEvent?): Boolean {
        val dispatchKeyEvent = tabLayout?.dispatchKeyEvent(keyEvent)
        if (dispatchKeyEvent == true) {
            return true
        }
        // D-pad down from the strip moves into the current page and is consumed even when there is
        // no page. Up is consumed too, so the parent list never scrolls to the previous row from
        // the strip.
        if (keyEvent?.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            (viewPager?.adapter as? TabPagerAdapter)?.getCurrentView()?.let { view ->
                if (view is HorizontalModuleView) {
                    view.onScroll(true)
                }
            }
            return true
        } else if (keyEvent?.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            return true
        }
        return false
    }

    private fun handleViewPagerKeyEvent(keyEvent: KeyEvent?): Boolean {
        // Get the current view from the PagerAdapter
        val currentView = (viewPager?.adapter as? TabPagerAdapter)?.getCurrentView()
        if (currentView is HorizontalModuleView) {
            // Dispatch the key event to the HorizontalModuleView
            val handled = currentView.dispatchKeyEvent(keyEvent)
            if (handled) {
                Log.d(TAG,"keyCode:horizontalModuleView :true")
                return true
            }
        }
        // An up key the page did not handle moves focus to the selected tab. Any other unhandled
        // key returns false, so a down key lets the parent list move to the next row.
        if (keyEvent?.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            val requestFocus = tabLayout?.selectedTab?.requestFocus() == true
            if (requestFocus) {
                Log.d(TAG,"keyCode:KEYCODE_DPAD_UP :true")
                return true
            }
        }
        Log.d(TAG,"keyCode:handleViewPagerKeyEvent :false")
        return false
    }

    private fun initView() {
        orientation = VERTICAL
        View.inflate(context, ToastLayoutIds.tabModuleLayout, this)
        tabLayout = findViewById(ToastViewIds.tabLayout)
        viewPager = findViewById(ToastViewIds.viewPager)
    }


    fun setData(data: Any?) {
        if (data is TabModuleData) {
            val tabPagerAdapter = TabPagerAdapter(data.itemData,playerContainer)
            viewPager?.adapter = tabPagerAdapter
            // The first tab whose selectedPos is not -1 becomes the current page; for example,
            // selectedPos values [-1, 3, -1] give page 1. With no match, indexOfFirst returns -1,
            // which ViewPager treats as page 0. The 0 fallback only covers null itemData.
            val indexOfFirst = data.itemData?.indexOfFirst { it.selectedPos != -1 }
            viewPager?.currentItem = indexOfFirst ?: 0
            tabLayout?.setupWithViewPager(viewPager)
        } else if (data is TVSubtitleSetting) {
            val tabPagerAdapter = TabPagerAdapter(data.list,playerContainer)
            viewPager?.adapter = tabPagerAdapter
            // This page is set before the listener below is attached, so the initial selection is
            // not reported to the subtitle controller.
            viewPager?.currentItem = data.selectedPos
            tabLayout?.setupWithViewPager(viewPager)
            subtitlePageListener?.let { viewPager?.removeOnPageChangeListener(it) }
            subtitlePageListener = object : ViewPager.OnPageChangeListener{
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int,
                ) {

                }

                override fun onPageSelected(position: Int) {
                    // Each later page change reports its page index as the chosen subtitle tab.
                    playerContainer?.subtitleController?.onSubtitleTabSelected(position)
                }

                override fun onPageScrollStateChanged(state: Int) {

                }

            }
            subtitlePageListener?.let { viewPager?.addOnPageChangeListener(it) }
        }
    }

    private fun isFocusInTab(): Boolean {
        return tabLayout?.hasFocus() == true
    }

    private fun isViewPagerFocused(): Boolean {
        return viewPager?.hasFocus() == true
    }


    override fun focusSearch(focused: View?, direction: Int): View? {
        return super.focusSearch(focused, direction)
    }

    public class TabPagerAdapter(
        private val items: List<Any?>?,
        private val playerContainer: PlayerContainer?,
    ) :

        PagerAdapter() {

        /**
         * Set by the ViewPager through setPrimaryItem. It is null until the pager chooses its
         * first primary page and is replaced on each page change.
         */
        private var currentView: View? = null
        override fun getCount(): Int {
            return items?.size ?: 0
        }

        /**
         * Each page's view is also the key object returned by instantiateItem, so a match is
         * decided by identity.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        /**
         * Tab titles depend on the model type: the section title for TabData, the name for
         * TVSubtitle and SubtitleSizes, and an empty string for null fields or other types.
         */
        override fun getPageTitle(position: Int): CharSequence {
            val item = items?.get(position)
            return when(item){
                is TabData->{
                    item.sectionData?.title?:""
                }
                is TVSubtitle->{
                    item.name?:""
                }
                is SubtitleSizes->{
                    item.name
                }
                else->""
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Every page is a new HorizontalModuleView with full width and wrapped height, which
            // EpisodeViewPager relies on when it measures the page to set its own height.
            val horizontalModuleView =
                HorizontalModuleView(container.context, true)
            val layoutParams = ViewPager.LayoutParams()
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            container.addView(horizontalModuleView, layoutParams)
            horizontalModuleView.setData(items?.get(position),playerContainer)
            return horizontalModuleView
        }

        fun getCurrentView():View? {
            return currentView
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            currentView = `object` as? View
        }
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

    }
}
