/*
 * A NestedScrollView that routes its background and foreground through tint helpers built from a
 * shared TintManager. The three-argument constructor creates both helpers and has them read the
 * layout attributes. Each setter then calls the helper when it exists, with or instead of the
 * plain View behaviour. In edit mode the helpers are never created, so the view acts as a plain
 * NestedScrollView.
 */
package com.bilibili.magicasakura.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import app.core.TintManager;
import app.core.TintedDrawableHelper;
import app.core.ViewBackgroundHelper;

public class TintNestedScrollView extends NestedScrollView {

    public ViewBackgroundHelper backgroundHelper;
    public TintedDrawableHelper foregroundHelper;

    public TintNestedScrollView(@NonNull Context context) {
        this(context, null);
    }

    public TintNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TintNestedScrollView(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr) {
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
        // Invalidates the background after the state change so a state-dependent drawable is
        // redrawn; skipped when there is no background.
        if (getBackground() != null) {
            invalidateDrawable(getBackground());
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // The null check covers edit mode and any call made while the superclass constructor runs,
        // before the helpers are assigned.
        if (backgroundHelper != null) {
            backgroundHelper.setBackgroundColor(color);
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
        // Unlike the other setters, super is not called when the helper exists, so the helper
        // alone applies the resource.
        if (backgroundHelper != null) {
            backgroundHelper.setBackgroundResource(resid);
        } else {
            super.setBackgroundResource(resid);
        }
    }


    /**
     * Overloads rather than overrides the framework method, taking an int, and does nothing when
     * there is no helper.
     */
    public void setBackgroundTintList(int tint) {
        if (backgroundHelper != null) {
            backgroundHelper.setBackgroundTint(tint, null);
        }
    }

    @Override
    public void setForeground(Drawable foreground) {
        super.setForeground(foreground);
        if (foregroundHelper != null) {
            foregroundHelper.clearDrawable(foreground);
        }
    }

    public void setForegroundResource(int resId) {
        if (foregroundHelper != null) {
            foregroundHelper.setDrawableResource(resId);
        }
    }

    public void setForegroundTintList(int resId) {
        if (foregroundHelper != null) {
            foregroundHelper.setTint(resId, null);
        }
    }

}
