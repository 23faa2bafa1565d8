/*
 * Manages a view's background for skinning. It loads background or tint attributes, resolves
 * drawables and color lists through ThemeResources, and applies them unless the skin is locked.
 * Background changes go through applyBackground, which sets the drawable and then restores the
 * padding recorded by storePadding. Tint state lives in tintResId and tintInfo: setTintResource
 * fills tintInfo, and applyBackgroundTint applies it to a wrapped, mutated form of the current
 * background.
 */
package app.core;

import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class ViewBackgroundHelper extends SkinHelper<View> {

    public int backgroundResId;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public int tintResId;
    public TintInfo tintInfo;

    public ViewBackgroundHelper(View view, TintManager tintManager) {
        super(view, tintManager);
    }

    public final boolean applyBackgroundTint() {
        Drawable background = this.view.getBackground();
        // Nothing is tinted without both a background and a tint list; a tint mode on its own is
        // not applied.
        if (background == null || this.tintInfo == null || !this.tintInfo.hasTintList) {
            return false;
        }
        // mutate() keeps the tint from reaching other users of this drawable's shared state.
        Drawable mutate = DrawableCompat.wrap(background).mutate();
        if (this.tintInfo.hasTintList) {
            DrawableCompat.setTintList(mutate, this.tintInfo.tintList);
        }
        if (this.tintInfo.hasTintMode) {
            DrawableCompat.setTintMode(mutate, this.tintInfo.tintMode);
        }
        if (mutate.isStateful()) {
            // Syncs the drawable with the view's current state so state-based tint colors match at
            // once.
            mutate.setState(this.view.getDrawableState());
        }
        applyBackground(mutate);
        return true;
    }

    public final void setBackgroundDirect(Drawable drawable) {
        this.view.setBackground(drawable);
    }

    public final void restorePadding(Drawable drawable) {
        // Padding is put back only when at least one stored side is nonzero.
        if (ThemeColorUtils.shouldRestorePadding(drawable) && hasPadding()) {
            this.view.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
        }
    }

    public final void storePadding() {
        this.paddingLeft = this.view.getPaddingLeft();
        this.paddingTop = this.view.getPaddingTop();
        this.paddingRight = this.view.getPaddingRight();
        this.paddingBottom = this.view.getPaddingBottom();
    }

    public final boolean hasPadding() {
        return (this.paddingLeft == 0 && this.paddingRight == 0 && this.paddingTop == 0 && this.paddingBottom == 0) ? false : true;
    }

    public void loadAttributes(AttributeSet attributeSet, int defStyleAttr) {
        storePadding();
        TypedArray obtainStyledAttributes = this.view.getContext().obtainStyledAttributes(attributeSet, Styleables.BackgroundHelper, defStyleAttr, 0);
        // A backgroundTint attribute takes precedence: the background attribute is then not read,
        // and backgroundResId stays as it was.
        if (obtainStyledAttributes.hasValue(Styleables.BackgroundHelper_backgroundTint)) {
            this.tintResId = obtainStyledAttributes.getResourceId(Styleables.BackgroundHelper_backgroundTint, 0);
            // tintResId is already set at this point, which matters because setTintMode ignores
            // the mode while tintResId is 0.
            if (obtainStyledAttributes.hasValue(Styleables.BackgroundHelper_backgroundTintMode)) {
                setTintMode(DrawableUtils.parseTintMode(obtainStyledAttributes.getInt(Styleables.BackgroundHelper_backgroundTintMode, 0), null));
            }
            setTintResource(this.tintResId);
        } else {
            this.backgroundResId = obtainStyledAttributes.getResourceId(Styleables.BackgroundHelper_background, 0);
            Drawable f = ThemeResources.getDrawable(this.backgroundResId);
            if (f != null) {
                applyBackground(f);
            }
        }
        obtainStyledAttributes.recycle();
    }

    public final void clearTint(int i) {
        // Records the new background id and drops all tint state, so applyBackgroundTint returns
        // false until a tint is set again.
        this.backgroundResId = i;
        this.tintResId = 0;
        if (this.tintInfo != null) {
            this.tintInfo.hasTintList = false;
            this.tintInfo.tintList = null;
            this.tintInfo.hasTintMode = false;
            this.tintInfo.tintMode = null;
        }
    }

    public void setBackgroundColor(int i) {
        if (isSkinLocked()) {
            return;
        }
        clearTint(0);
        try {
            // Any failure while resolving or setting the color is printed and swallowed, and the
            // tint stays cleared.
            this.view.setBackgroundColor(ThemeColorUtils.getColor(this.view.getContext(), i));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBackgroundResource(int resId) {
        // Repeating the current id does nothing. Id 0 clears the tint but leaves the present
        // background in place.
        if (this.backgroundResId != resId) {
            clearTint(resId);
            if (resId != 0) {
                Drawable f = ThemeResources.getDrawable(resId);
                if (f == null) {
                    // Falls back to the context's own drawable when ThemeResources returns none
                    // for this id.
                    f = ContextCompat.getDrawable(this.view.getContext(), resId);
                }
                applyBackground(f);
            }
        }
    }

    public final void applyBackground(Drawable drawable) {
        if (isSkinLocked()) {
            return;
        }
        setBackgroundDirect(drawable);
        restorePadding(drawable);
    }

    public void setBackgroundInternal(Drawable drawable) {
        if (isSkinLocked()) {
            return;
        }
        clearTint(0);
        // Clears the tint, turns skinning off for this view and then restores padding; the
        // drawable itself is not set here.
        setSkinnable(false);
        restorePadding(drawable);
    }

    public void setBackgroundTint(int i, PorterDuff.Mode mode) {
        if (this.tintResId != i) {
            // tintResId is updated before setTintMode, which checks it. For example,
            // setBackgroundTint(0, mode) after a nonzero id clears the list, ignores the mode, and
            // returns through setTintResource(0) with false.
            this.tintResId = i;
            if (this.tintInfo != null) {
                this.tintInfo.hasTintList = false;
                this.tintInfo.tintList = null;
            }
            setTintMode(mode);
            setTintResource(i);
        }
    }

    public final void setTintMode(PorterDuff.Mode mode) {
        // A mode is recorded only when a tint id is set and the mode is non-null; otherwise any
        // earlier mode stays.
        if (this.tintResId != 0 && mode != null) {
            if (this.tintInfo == null) {
                this.tintInfo = new TintInfo();
            }
            this.tintInfo.hasTintMode = true;
            this.tintInfo.tintMode = mode;
        }
    }

    public final boolean setTintResource(int i) {
        // Id 0 leaves tintInfo as it is, so the result then depends on any tint list set earlier.
        if (i != 0) {
            if (this.tintInfo == null) {
                this.tintInfo = new TintInfo();
            }
            this.tintInfo.hasTintList = true;
            this.tintInfo.tintList = ThemeResources.getColorStateList(i);
        }
        return applyBackgroundTint();
    }

    public int getBackgroundResId() {
        return this.backgroundResId;
    }
}
