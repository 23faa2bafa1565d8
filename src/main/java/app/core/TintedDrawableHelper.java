/*
 * Keeps a view's foreground drawable and its tint in line with resource IDs taken from layout
 * attributes or setter calls, resolving drawables and color lists through the tint manager. The
 * tint list and mode are collected in a lazily created TintInfo, and applyTint applies them to a
 * wrapped, mutated copy of the current foreground. Every foreground change goes through
 * setDrawable, which does nothing while the skin is locked. tintResId must be set before
 * setTintMode, because a mode is recorded only when a tint resource is present.
 */
package app.core;

import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class TintedDrawableHelper extends SkinHelper<View> {

    public TintInfo tintState;

    public int drawableResId;

    public int tintResId;

    public TintedDrawableHelper(View attachView, TintManager manager) {
        super(attachView, manager);
    }

    /**
     * Returns false and changes nothing unless a foreground exists and a tint list has been
     * recorded. mutate keeps the tint from reaching other users of the same drawable state. A
     * stateful drawable is given the view's current state so the matching tint color shows at
     * once.
     */
    public final boolean applyTint() {
        final Drawable drawable = this.getForegroundDrawable();
        if (drawable != null && this.tintState != null && this.tintState.hasTintList) {
            Drawable d = DrawableCompat.wrap(drawable).mutate();
            if (this.tintState.hasTintList) {
                DrawableCompat.setTintList(d, this.tintState.tintList);
            }
            if (this.tintState.hasTintMode) {
                DrawableCompat.setTintMode(d, this.tintState.tintMode);
            }
            if (d.isStateful()) {
                d.setState(this.view.getDrawableState());
            }
            setDrawable(d);
            return true;
        }
        return false;
    }


    public void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = this.view.getContext().obtainStyledAttributes(attrs, SkinStyleable.ForegroundView, defStyleAttr, 0);
        // A tint attribute takes priority, and when it is present the foreground attribute is not
        // read. tintResId is assigned first because setTintMode ignores the mode while it is 0.
        if (a.hasValue(SkinStyleable.ForegroundView_foregroundTint)) {
            tintResId = a.getResourceId(SkinStyleable.ForegroundView_foregroundTint, 0);
            if (a.hasValue(SkinStyleable.ForegroundView_foregroundTintMode)) {
                setTintMode(DrawableUtils.parseTintMode(a.getInt(SkinStyleable.ForegroundView_foregroundTintMode, 0), null));
            }
            applyTintResource(tintResId);
        } else {
            drawableResId = a.getResourceId(SkinStyleable.ForegroundView_foreground, 0);
            Drawable drawable = tintManager.getDrawable(drawableResId);
            if (drawable != null) {
                setDrawable(drawable);
            }
        }
        a.recycle();
    }

    /**
     * Clears the tint fields but keeps the TintInfo object, so a later tint reuses it.
     */
    public final void resetTintState(int selfDrawableId) {
        this.tintResId = 0;
        this.drawableResId = selfDrawableId;
        if (this.tintState != null) {
            tintState.hasTintList = false;
            tintState.tintList = null;
            tintState.hasTintMode = false;
            tintState.tintMode = null;
        }
    }

    public final Drawable getForegroundDrawable() {
        return this.view.getForeground();
    }

    public final void setDrawable(Drawable drawable) {
        if (isSkinLocked()) {
            return;
        }
        setForegroundDrawable(drawable);
    }

    public final void setForegroundDrawable(Drawable drawable) {
        this.view.setForeground(drawable);
    }

    /**
     * Resets tint state with drawable ID 0 and marks the helper as not skinnable; the current
     * foreground is left as it is.
     */
    public void clearDrawable(Drawable drawable) {
        if (isSkinLocked()) {
            return;
        }
        resetTintState(0);
        setSkinnable(false);
    }

    public void setDrawableResource(int resId) {
        // Repeating the current ID does nothing. A new ID clears any tint; an ID of 0 stops there
        // without touching the foreground, while any other ID is looked up in the tint manager
        // first and then through ContextCompat.
        if (drawableResId != resId) {
            resetTintState(resId);
            if (resId != 0) {
                Drawable drawable = tintManager.getDrawable(resId);
                if (drawable == null) {
                    drawable = ContextCompat.getDrawable(view.getContext(), resId);
                }
                setDrawable(drawable);
            }
        }
    }

    public void setTint(int tintRes, PorterDuff.Mode mode) {
        // Changing only the mode while keeping the same tint resource is ignored, because the
        // whole update depends on the tint ID changing.
        if (this.tintResId != tintRes) {
            tintResId = tintRes;
            if (tintState != null) {
                tintState.hasTintList = false;
                tintState.tintList = null;
            }
            setTintMode(mode);
            applyTintResource(tintRes);
        }
    }

    public final boolean applyTintResource(int tintRes) {
        // With 0, no new tint list is recorded, but any existing tint state is still reapplied by
        // applyTint.
        if (tintRes != 0) {
            if (this.tintState == null) {
                this.tintState = new TintInfo();
            }
            TintInfo state = this.tintState;
            state.hasTintList = true;
            state.tintList = tintManager.getColorStateList(tintRes);
        }
        return applyTint();
    }

    public final void setTintMode(PorterDuff.Mode mode) {
        if (this.tintResId != 0 && mode != null) {
            if (this.tintState == null) {
                this.tintState = new TintInfo();
            }
            TintInfo state = this.tintState;
            state.hasTintMode = true;
            state.tintMode = mode;
        }
    }
}
