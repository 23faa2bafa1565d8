/*
 * Attaches tint handling to an AppCompatTextView. A TintManager from the context backs a
 * background helper and a foreground helper, and both load their tint attributes after the
 * superclass constructor. The background and foreground setters forward to the helpers when they
 * exist; otherwise, as in edit mode, they fall back to the superclass. Text colours come from a
 * resource id resolved through the same TintManager.
 */
package com.bilibili.magicasakura.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.core.TintManager;
import app.core.TintedDrawableHelper;
import app.core.ViewBackgroundHelper;

/**
 * A text view whose background and foreground follow the tint attributes, with text colours set from colour resources.
 * Built like {@link TintNestedScrollView}; a colour background reaches the helper through
 * setBackgroundDrawable, which clears the tint.
 */
public class TintTextView extends AppCompatTextView {

    /**
     * Unset in edit mode, so these fields may be null.
     */
    public ViewBackgroundHelper backgroundHelper;
    public TintedDrawableHelper foregroundHelper;

    public TintTextView(@NonNull Context context) {
        this(context, null);
    }

    public TintTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TintTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Edit mode skips the helpers, so the preview shows the plain text-view rendering.
        if (isInEditMode()) {
            return;
        }
        // The same TintManager serves both helpers.
        TintManager tintManager = TintManager.get(context);
        backgroundHelper = new ViewBackgroundHelper(this, tintManager);
        backgroundHelper.loadAttributes(attrs, defStyleAttr);

        foregroundHelper = new TintedDrawableHelper(this, tintManager);
        foregroundHelper.loadAttributes(attrs, defStyleAttr);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        if (getBackground() != null) {
            invalidateDrawable(getBackground());
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Super runs first, so the view holds the new drawable before the helper sees it.
        super.setBackgroundDrawable(background);
        if (backgroundHelper != null) {
            backgroundHelper.setBackgroundInternal(background);
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        // The helper takes the resource id in place of the framework call.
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

    /**
     * Sets the text colours from a colour or colour-state-list resource; an unknown resource leaves
     * them as they are.
     */
    public void setTextColorById(@ColorRes int colorRes) {
        ColorStateList colors = TintManager.get(getContext()).getColorStateList(colorRes);
        // The null check keeps a lookup miss from reaching setTextColor(ColorStateList).
        if (colors != null) {
            setTextColor(colors);
        }
    }
}
