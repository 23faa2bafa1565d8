/*
 * Swipe-refresh layout whose color scheme, when set by resource id, is resolved through
 * ThemeColorUtils instead of plain resource lookup.
 */
package com.priletix.framework.widget.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.ThemeColorUtils;

public class TintSwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {
    public TintSwipeRefreshLayout(@NonNull Context context) {
        this(context, null);
    }

    public TintSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public int[] colorSchemeResIds;

    @Override
    public void setColorSchemeResources(@ColorRes int... colorResIds) {
        // The caller's array is kept as passed, not copied, so the ids that were set stay
        // available on the public field.
        colorSchemeResIds = colorResIds;
        int[] colorSchemeColors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            // Each id is resolved with the layout's current context, and the resulting colors keep
            // the order of the ids.
            colorSchemeColors[i] = ThemeColorUtils.getColor(getContext(), colorResIds[i]);
        }
        setColorSchemeColors(colorSchemeColors);
    }
}
