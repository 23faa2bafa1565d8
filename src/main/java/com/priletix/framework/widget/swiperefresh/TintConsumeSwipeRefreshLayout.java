/*
 * Keeps the swipe-to-refresh pull from taking over a gesture that turns out to be mostly
 * horizontal. ACTION_DOWN records the start point, ACTION_MOVE compares the movement against the
 * system touch slop, and the horizontalDragStarted flag keeps the refusal in force until the
 * gesture ends.
 */
package com.priletix.framework.widget.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TintConsumeSwipeRefreshLayout extends TintSwipeRefreshLayout {

    public final int touchSlop;
    public float initialDownY;
    public float initialDownX;
    public boolean horizontalDragStarted;

    public TintConsumeSwipeRefreshLayout(@NonNull Context context) {
        this(context, null);
    }

    public TintConsumeSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialDownY = ev.getY();
                initialDownX = ev.getX();
                horizontalDragStarted = false;
                break;

            case MotionEvent.ACTION_MOVE: {
                // Once a gesture is judged horizontal, every later move is refused without testing
                // it again, so the refresh pull cannot start partway through that gesture.
                if (horizontalDragStarted) {
                    return false;
                }
                final float yDy = ev.getY();
                final float xDx = Math.abs(ev.getX() - initialDownX);
                // yDx is signed, so moving up gives a negative value. For example, with a slop of
                // 16, a down at (100,100) and a move to (120,105) give xDx 20 and yDx 5, which
                // counts as horizontal.
                final float yDx = yDy - initialDownY;
                if (xDx > touchSlop && xDx > yDx) {
                    horizontalDragStarted = true;
                    return false;
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                horizontalDragStarted = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
