/*
 * Decides, for the deprecated list-exposure scheme, which RecyclerView items count as exposed and
 * reports every bound holder to each ExposureCallback. Scroll-state changes, the first scroll
 * after scrollPending is set, and pause and resume events all go through scheduleExposure, which
 * either posts an immediate forced pass or debounces a delayed run() on the RecyclerView's message
 * queue. A normal pass takes the visible position range from the layout manager and also requires
 * the item's on-screen extent to exceed visibleRatio of its measured size. No pass runs until
 * activity is set.
 */
package com.priletix.pvtracker.recyclerview

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.core.ExposureCallback

@Deprecated("旧列表曝光框架，弃用")
class ExposureScrollProxy : Runnable, LifecycleObserver {
    var recyclerView: RecyclerView? = null
    var adapter: RecyclerView.Adapter<*>? = null

    /**
     * 要求 item 曝光范围满足的参考比例
     */
    var visibleRatio = 0f
    /**
     * 需要进行item 曝光的最小时间间隔
     */
    var delayMillis = 0L
    /**
     * 通知下层进行 item 曝光的时机
     */
    var exposeOnLifecycle = false
    /**
     * 是否有 pending 曝光任务
     */
    var scrollPending = false
    /**
     * item 曝光逻辑
     */
    lateinit var callbacks: List<ExposureCallback>
    var activity: Activity? = null
    /**
     * 卡片可见性范围
     */
    private var visibleRect: Rect? = null

    /**
     * 进行曝光
     */
    private fun scheduleExposure(isForce: Boolean, isVisible: Boolean) {
        // Both branches first cancel a pending run(), so events arriving within delayMillis
        // collapse into one pass. The forced pass is posted as a lambda rather than this, so a
        // later removeCallbacks(this) cannot cancel it.
        if (isForce) {
            recyclerView?.removeCallbacks(this)
            recyclerView?.post { exposeVisibleItems(isForce, isVisible) }
        } else {
            recyclerView?.removeCallbacks(this)
            // Example: with delayMillis 300, three state changes 100 ms apart give a single pass
            // about 300 ms after the last one.
            recyclerView?.postDelayed(this, delayMillis)
        }
    }

    private fun exposeVisibleItems(isForce: Boolean, isVisible: Boolean) {
        // A null activity counts as gone, as does one that is finishing or destroyed.
        if (isActivityGone(activity)) {
            return
        }
        try {
            var firstPos = 0
            var lastPos = 0
            // -1 matches neither orientation, but each branch that reaches the loop overwrites it.
            var orientation = -1
            val lm = recyclerView?.layoutManager
            // Also matches subclasses of LinearLayoutManager; when nothing is visible both
            // positions are NO_POSITION (-1), so no index passes the range check.
            if (lm is LinearLayoutManager) {
                firstPos = lm.findFirstVisibleItemPosition()
                lastPos = lm.findLastVisibleItemPosition()
                orientation = lm.orientation
            } else if (lm is GridLayoutManager) {
                firstPos = lm.findFirstVisibleItemPosition()
                lastPos = lm.findLastVisibleItemPosition()
                orientation = lm.orientation
            } else if (lm is StaggeredGridLayoutManager) {
                // Each span has its own first and last visible position, so per-span arrays are
                // filled and merged into one overall range.
                val firstPositions = IntArray(lm.spanCount)
                val lastPositions = IntArray(lm.spanCount)
                lm.findFirstVisibleItemPositions(firstPositions)
                lm.findLastVisibleItemPositions(lastPositions)
                val minMax = mergeSpanPositions(firstPositions, lastPositions)
                firstPos = minMax[0]
                lastPos = minMax[1]
                orientation = lm.orientation
            } else {
                // Any other layout manager, or none, ends the pass without reporting.
                return
            }
            val size = adapter?.itemCount ?: 0
            // Walks every adapter position, but only positions with a laid-out holder are
            // reported; the rest are skipped.
            for (i in 0 until size) {
                val viewHolder = recyclerView?.findViewHolderForLayoutPosition(i) ?: continue
                // A forced pass reports every bound holder with the given isVisible, ignoring
                // geometry; otherwise the item must lie in the range and pass isItemExposed.
                val isExpose = if (isForce) {
                    isVisible
                } else {
                    val itemVisible = firstPos <= i && i <= lastPos
                    itemVisible && isItemExposed(viewHolder.itemView, orientation)
                }
                // Each callback gets every bound holder, with isExpose false as well as true.
                callbacks.forEach {
                    it.onExpose(i, recyclerView, viewHolder, isExpose)
                }
            }
        } catch (throwable: Throwable) {

        }
    }

    /**
     * Gives the smallest first position and the largest last position across spans; e.g. firsts
     * [4, 2, 3] and lasts [9, 11, 10] give [2, 11]. Both arrays must be non-empty.
     */
    private fun mergeSpanPositions(startPos: IntArray, endPos: IntArray): IntArray {
        var min = startPos[0]
        var max = endPos[0]
        for (i in 1 until startPos.size) {
            if (min > startPos[i]) {
                min = startPos[i]
            }
        }
        for (i in 1 until endPos.size) {
            if (max < endPos[i]) {
                max = endPos[i]
            }
        }
        return intArrayOf(min, max)
    }

    private fun isItemExposed(view: View?, orientation: Int): Boolean {
        if (view == null) {
            return false
        }
        // isShown is false if the view or any ancestor is not visible.
        if (!view.isShown) {
            return false
        }
        // One Rect is created lazily and reused for every item.
        val rect = visibleRect ?: Rect().also {
            visibleRect = it
        }
        view.getGlobalVisibleRect(rect)
        // 当前支持横向和纵向的大于预留比例的情况
        val isVerticallyVisible = (orientation == LinearLayout.VERTICAL &&
                rect.height() > (view.measuredHeight * visibleRatio))
        // Only the axis matching the list orientation is checked. Comparisons are strict: with
        // visibleRatio 0.5 a 400 px tall item in a vertical list needs more than 200 px visible,
        // and with the default 0 at least 1 px.
        val isHorizontallyVisible = (orientation == LinearLayout.HORIZONTAL &&
                rect.width() > (view.measuredWidth * visibleRatio))

        return isVerticallyVisible || isHorizontallyVisible
    }

    /*
     * Listener callbacks
     */

    fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Dragging and settling also reschedule, so each state change during a scroll restarts the
        // delayMillis timer.
        if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING ||
                newState == RecyclerView.SCROLL_STATE_SETTLING
        ) {
            scheduleExposure(false, false)
        }
    }

    fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // One-shot flag: the first scroll after it is set schedules a pass now and again after
        // delayMillis + 200 ms, which itself waits delayMillis more; with delayMillis 300 passes
        // run near 300 ms and 800 ms. Later scrolls do nothing here.
        if (scrollPending) {
            scrollPending = false
            scheduleExposure(false, false)
            recyclerView.postDelayed({ scheduleExposure(false, false) }, delayMillis + 200)
        }
    }

    /**
     * Lifecycle methods only fire if the proxy is registered as a lifecycle observer. On pause a
     * forced pass reports every bound holder as not exposed.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        if (exposeOnLifecycle) {
            scheduleExposure(true, false)
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // The non-forced path posts run(), which ignores the true passed here and recomputes real
        // visibility after delayMillis.
        if (exposeOnLifecycle) {
            scheduleExposure(false, true)
        }
    }

    private fun isActivityGone(activity: Activity?): Boolean {
        return if (activity == null) {
            true
        } else {
            activity.isFinishing || activity.isDestroyed
        }
    }

    companion object {}

    /**
     * This is what the delayed branch posts, so removeCallbacks(this) can cancel it; it always
     * runs a non-forced pass.
     */
    override fun run() {
        exposeVisibleItems(false, false)
    }
}
