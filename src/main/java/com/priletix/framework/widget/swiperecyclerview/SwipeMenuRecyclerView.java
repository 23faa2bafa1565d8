/*
 * Adds swipe-menu handling to a RecyclerView: a touch that starts outside the child whose swipe
 * menu is open closes that menu instead of reaching the list. findOpenMenuView scans the direct
 * children, findSwipeMenuLayout searches each child's view tree for the menu layout, and
 * findVisibleChildAt finds the child under the touch point. dispatchTouchEvent uses all three on
 * ACTION_DOWN, and enableTouchAlways decides whether that closing touch also goes on to the list.
 */
package com.priletix.framework.widget.swiperecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.core.StyleAttrs;
import app.core.SwipeMenuLayout;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeMenuRecyclerView extends RecyclerView {

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The field initializer has already set enableTouchAlways to false by this point, so a
        // value from XML overrides it; without attributes the default stays.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleAttrs.SwipeMenuRecyclerView);
            enableTouchAlways = a.getBoolean(StyleAttrs.SwipeMenuRecyclerView_enableTouchAlways, false);
            a.recycle();
        }
    }

    /**
     * Returns the direct child, not the nested SwipeMenuLayout, because dispatchTouchEvent
     * compares it with the child found by hit-testing. If more than one menu is open, the lowest
     * child index wins.
     */
    public final @Nullable View findOpenMenuView() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            @Nullable SwipeMenuLayout swipeMenuLayout = findSwipeMenuLayout(getChildAt(i));
            if (swipeMenuLayout != null && swipeMenuLayout.isMenuOpen()) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first search that checks the view itself first, then each child in index order, and
     * returns the first match. A plain leaf view or a tree with no SwipeMenuLayout gives null.
     */
    public final @Nullable SwipeMenuLayout findSwipeMenuLayout(View view) {
        if (view instanceof SwipeMenuLayout) {
            return (SwipeMenuLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                @Nullable SwipeMenuLayout swipeMenuLayout = findSwipeMenuLayout(viewGroup.getChildAt(i));
                if (swipeMenuLayout != null) {
                    return swipeMenuLayout;
                }
            }
        }

        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            // 找到已打开的 SwipeMenuLayout，如果有，则关闭，并且这次不向上传递事件
            // 找到当前触摸点的 view
            View menuView = findOpenMenuView();
            if (menuView != null) {
                View child = findVisibleChildAt(x, y);
                // A touch on empty space gives a null child, which also differs from menuView, so
                // it closes the menu too.
                if (child != menuView) {
                    SwipeMenuLayout swipeMenuLayout = findSwipeMenuLayout(menuView);
                    if (swipeMenuLayout != null) {
                        swipeMenuLayout.closeMenu();
                        // 这次不向上传递事件
                        if (!enableTouchAlways) {
                            // On Android, returning false for ACTION_DOWN means this view gets
                            // none of the gesture's later events, so the whole gesture is dropped.
                            return false;
                        }
                    }
                }
            }
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) { // 如果已经开启了一个菜单，这时另一根手指操作其它 View
            // 这次不向上传递事件
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * getHitRect gives bounds in this view's coordinates, matching the event's x and y. Children
     * are tested in index order, so the first visible one that contains the point is returned.
     */
    public final @Nullable View findVisibleChildAt(int x, int y) {
        Rect hitRect = new Rect();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            child.getHitRect(hitRect);
            if (hitRect.contains(x, y)) {
                return child;
            }
        }
        return null;
    }

    public boolean enableTouchAlways = false;

    public void setEnableTouchAlways(boolean enableTouchAlways) {
        this.enableTouchAlways = enableTouchAlways;
    }
}
