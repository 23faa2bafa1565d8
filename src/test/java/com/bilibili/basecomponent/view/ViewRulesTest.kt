package com.bilibili.basecomponent.view

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.core.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Rules the player menu and the episode tabs rest on: which badges show, and how the tab strip moves. */
@RunWith(RobolectricTestRunner::class)
class ViewRulesTest {

    @Test
    fun menuBadgesAndTabStrip() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // Only "vip" and "login" badge a quality; anything else shows none.
        val item = PlayerMenuSecondView(activity)
        val badge = item.findViewById<ImageView>(ViewIds.ivBadge)
        for ((value, shown) in listOf("vip" to View.VISIBLE, "login" to View.VISIBLE, "VIP" to View.GONE, null to View.GONE)) {
            item.setBadge(value)
            assertEquals("badge $value", shown, badge.visibility)
        }

        // The tab strip follows its pager; left and right are always consumed and stop at the ends.
        val pager = ViewPager(activity).apply { adapter = pages(3) }
        val tabs = TvTabLayout(activity)
        activity.setContentView(tabs)
        tabs.setupWithViewPager(pager)
        assertEquals(3, tabs.tabCount)
        assertEquals(0, tabs.selectedTab!!.position)

        assertTrue(tabs.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)))
        assertEquals(1, pager.currentItem)
        assertEquals(1, tabs.selectedTab!!.position)
        assertTrue(tabs.getTabAt(1)!!.isSelected && !tabs.getTabAt(0)!!.isSelected)
        // The key's release moves nothing.
        tabs.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT))
        assertEquals(1, pager.currentItem)

        tabs.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
        assertTrue(tabs.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)))
        assertEquals(0, pager.currentItem)

        // A single page gets no tabs at all.
        tabs.setupWithViewPager(ViewPager(activity).apply { adapter = pages(1) })
        assertEquals(0, tabs.tabCount)
    }

    private fun pages(count: Int) = object : PagerAdapter() {
        override fun getCount() = count
        override fun isViewFromObject(view: View, obj: Any) = view === obj
        override fun getPageTitle(position: Int) = "Section $position"
        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            TextView(container.context).also { container.addView(it) }
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
    }
}
