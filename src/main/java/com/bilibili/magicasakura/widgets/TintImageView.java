package com.bilibili.magicasakura.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import app.core.TintManager;
import app.core.TintedDrawableHelper;
import app.core.ViewBackgroundHelper;

/**
 * An image view whose background and foreground follow the tint attributes, with an image tint set from a colour resource.
 * Built like {@link TintNestedScrollView}; a colour background reaches the helper through
 * setBackgroundDrawable, which clears the tint.
 */
public class TintImageView extends AppCompatImageView {

    public ViewBackgroundHelper backgroundHelper;
    public TintedDrawableHelper foregroundHelper;

    public TintImageView(@NonNull Context context) {
        this(context, null);
    }

    public TintImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TintImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
     * Tints the image with a colour or colour-state-list resource; 0 or an unknown resource removes
     * the tint.
     */
    public void setImageTintList(@ColorRes int colorRes) {
        setImageTintList(TintManager.get(getContext()).getColorStateList(colorRes));
    }
}
