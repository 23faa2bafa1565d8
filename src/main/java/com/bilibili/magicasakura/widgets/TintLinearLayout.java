/*
 * Wraps LinearLayout so that its background and foreground tints come from TintManager helpers
 * created after the superclass constructor. The background helper owns every background change, by
 * drawable or by resource id, and the foreground helper is given each drawable passed to
 * setForeground. In edit mode no helper is made, and each override then does only what
 * LinearLayout does.
 */
package com.bilibili.magicasakura.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.LinearLayout;

import app.core.TintManager;
import app.core.TintedDrawableHelper;
import app.core.ViewBackgroundHelper;

/**
 * A LinearLayout whose background and foreground follow the tint attributes.
 * Built like {@link TintNestedScrollView}; a colour background reaches the helper through
 * setBackgroundDrawable, which clears the tint.
 */
public class TintLinearLayout extends LinearLayout {

    public ViewBackgroundHelper backgroundHelper;
    public TintedDrawableHelper foregroundHelper;

    public TintLinearLayout(@NonNull Context context) {
        this(context, null);
    }

    public TintLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TintLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The helpers are created after super returns, so anything the superclass sets during
        // construction reaches the overrides while the helpers are still null.
        super(context, attrs, defStyleAttr);
        if (isInEditMode()) {
            return;
        }
        TintManager tintManager = TintManager.get(context);
        backgroundHelper = new ViewBackgroundHelper(this, tintManager);
        backgroundHelper.loadAttributes(attrs, defStyleAttr);

        foregroundHelper = new TintedDrawableHelper(this, tintManager);
        foregroundHelper.loadAttributes(attrs, defStyleAttr);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        // Invalidating the background after the state change makes the view repaint it in its new
        // state.
        if (getBackground() != null) {
            invalidateDrawable(getBackground());
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        if (backgroundHelper != null) {
            backgroundHelper.setBackgroundInternal(background);
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Without a helper, the resource goes straight to LinearLayout and is not handled by any
        // tint helper.
        if (backgroundHelper != null) {
            backgroundHelper.setBackgroundResource(resid);
        } else {
            super.setBackgroundResource(resid);
        }
    }

    @Override
    public void setForeground(Drawable foreground) {
        super.setForeground(foreground);
        if (foregroundHelper != null) {
            foregroundHelper.clearDrawable(foreground);
        }
    }
}
