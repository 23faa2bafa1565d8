package com.priletix.framework.widget;

import android.content.Context;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

public class BannerViewPager extends ViewPagerFixed {
    public boolean canScroll = true;

    public BannerViewPager(@NonNull @NotNull Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = false;
        // An IllegalArgumentException from the base pager is swallowed and treated as not
        // intercepted.
        try {
            if (canScroll) {
                ret = super.onInterceptTouchEvent(ev);
            }
        } catch (IllegalArgumentException e) {

        }

        // The base class only sees events for interception while scrolling is enabled, so
        // it cannot start a drag while scrolling is disabled.
        return canScroll && ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = false;
        try {
            ret = super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {

        }
        return canScroll && ret;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
