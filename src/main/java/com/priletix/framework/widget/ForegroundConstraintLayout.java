/*
 * A tinting ConstraintLayout that draws an optional foreground drawable over its children and
 * clips itself to a rounded-rect outline when radius is positive. The constructor reads the
 * radius, the foreground and the elevation from attributes. draw renders the children through
 * super and then the foreground. The foreground's bounds are recomputed only when onLayout or
 * onSizeChanged has marked them dirty. State, hotspot and state-jump changes are passed on to the
 * foreground, and gatherTransparentRegion adds it through a reflective View method.
 */
package com.priletix.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;

import app.core.StyleAttrs;

import com.bilibili.magicasakura.widgets.TintConstraintLayout;

import java.lang.reflect.Method;

public class ForegroundConstraintLayout extends TintConstraintLayout {


    /**
     * Looked up once and then shared by every instance.
     */
    @Nullable
    public static Method applyDrawableToTransparentRegionMethod;


    public Drawable foreground;

    public float radius;

    @Nullable
    public Path clipPath;

    public Rect foregroundPadding;

    /**
     * Set by onLayout and onSizeChanged. drawForeground clears it after resizing the foreground.
     */
    public boolean boundsDirty;

    /**
     * Reused on each bounds update so that drawing allocates nothing.
     */
    public final Rect selfBounds = new Rect();

    public final Rect gravityBounds = new Rect();
    public ForegroundConstraintLayout(Context context) {
        this(context, null);
    }

    public ForegroundConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleAttrs.ForegroundConstraintLayout, defStyleAttr, 0);

        // The field starts at 0, so a radius of 0 here changes nothing and updateClipOutline does
        // not run.
        setRadius(a.getDimension(StyleAttrs.ForegroundConstraintLayout_radius, 0));
        foregroundPadding = new Rect();
        Drawable d = a.getDrawable(StyleAttrs.ForegroundConstraintLayout_foreground);
        if (d != null)
            setForeground(d);
        // Applied only when nonzero.
        int elevation = a.getDimensionPixelSize(StyleAttrs.ForegroundConstraintLayout_elevation, 0);
        if (elevation != 0) {
            setElevationCompat(elevation);
        }
        a.recycle();
    }


    @Override
    public boolean verifyDrawable(@NonNull Drawable who) {
        // Accepting the foreground lets its invalidation and animation callbacks reach this view.
        return super.verifyDrawable(who) || (who == foreground);
    }

    public final void drawBeforeContent(Canvas canvas) {
    }



    public final void drawForeground(Canvas canvas) {
        if (foreground == null) {
            return;
        }
        if (boundsDirty) {
            boundsDirty = false;

            final Rect selfBounds = this.selfBounds;
            final Rect gravityBounds = this.gravityBounds;
            final int w = getRight() - getLeft();
            final int h = getBottom() - getTop();

            selfBounds.set(0, 0, w, h);
            int layoutDirection = getLayoutDirectionCompat();
            // Gravity.FILL stretches the foreground over the whole view whatever its intrinsic
            // size, so gravityBounds comes out equal to selfBounds.
            GravityCompat.apply(Gravity.FILL, foreground.getIntrinsicWidth(),
                    foreground.getIntrinsicHeight(), selfBounds, gravityBounds, layoutDirection);
            foreground.setBounds(gravityBounds);
        }
        foreground.draw(canvas);
    }
    @Override
    public void draw(Canvas canvas) {
        drawBeforeContent(canvas);
        // The foreground is drawn after super.draw so that it sits above the children.
        super.draw(canvas);
        drawForeground(canvas);
    }

    @Override
    public boolean gatherTransparentRegion(Region region) {
        boolean ret = super.gatherTransparentRegion(region);
        if (region != null && foreground != null) {
            applyTransparentRegion(foreground, region);
        }
        return ret;
    }


    public final void applyTransparentRegion(Drawable drawable, Region region) {
        try {
            // A failed lookup leaves the field null, so the lookup is tried again on the next
            // call.
            if (applyDrawableToTransparentRegionMethod == null) {
                applyDrawableToTransparentRegionMethod = View.class.getDeclaredMethod("applyDrawableToTransparentRegion", Drawable.class, Region.class);
            }
            // Any failure is swallowed and the region stays as super computed it.
            applyDrawableToTransparentRegionMethod.invoke(this, drawable, region);
        } catch (Exception e) {
            //NO-OP
        }
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        if (foreground != null && foreground.isStateful()) {
            foreground.setState(getDrawableState());
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);

        if (foreground != null) {
            foreground.setHotspot(x, y);
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();

        if (foreground != null) {
            foreground.jumpToCurrentState();
        }
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Marked before super lays out the children, so the next draw resizes the foreground.
        boundsDirty = true;
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath = null;
        boundsDirty = true;
    }

    @Override
    public void setForeground(Drawable drawable) {
        // Setting the same drawable again does nothing.
        if (foreground != drawable) {
            if (foreground != null) {
                // Detaches the old drawable so that it no longer invalidates or schedules on this
                // view.
                foreground.setCallback(null);
                unscheduleDrawable(foreground);
            }
            foreground = drawable;
            if (drawable != null) {
                // Drawing must be on, otherwise draw might be skipped and the foreground never
                // shown.
                setWillNotDraw(false);
                drawable.setCallback(this);
                if (foreground.isStateful()) {
                    foreground.setState(getDrawableState());
                }
            } else {
                // Removing the foreground turns drawing off even when radius is positive. Clipping
                // to the outline does not depend on this flag.
                setWillNotDraw(true);
            }
            // Lays out again so that the bounds are recomputed and the view redrawn with the new
            // drawable.
            requestLayout();
            invalidate();
        }
    }

    public void setRadius(float radius) {
        if (this.radius != radius) {
            this.radius = radius;
            updateClipOutline();
        }
    }

    public static float getOutlineRadius(ForegroundConstraintLayout layout) {
        return layout.radius;
    }

    public final ViewOutlineProvider createOutlineProvider() {
        return new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Reads the radius each time the outline is queried, so later radius changes show
                // up in it.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), getOutlineRadius(ForegroundConstraintLayout.this));
            }
        };
    }


    private void setElevationCompat(float z) {
        ViewCompat.setElevation(this, z);
    }

    public final void updateClipOutline() {
        // A radius of 0 or less turns clipping off and, without a foreground, also sets willNotDraw.
        final boolean shouldClip = radius > 0;
        // A radius of 0 or less with no foreground turns drawing off.
        setWillNotDraw(!shouldClip && foreground == null);
        if (shouldClip) {
            setClipToOutline(true);
            setOutlineProvider(createOutlineProvider());
        } else {
            setClipToOutline(false);
        }
    }

    public int getLayoutDirectionCompat() {
        try {
            return getLayoutDirection();
        } catch (NoSuchMethodError e) {
            // Falls back to left-to-right when getLayoutDirection is missing from the platform.
            return View.LAYOUT_DIRECTION_LTR;
        }
    }
}
