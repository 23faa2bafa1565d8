/*
 * Extends ConstraintLayout to paint an optional drawable over all of its children and to clip
 * itself to a rounded-rectangle outline. The constructor reads a radius, a foreground drawable and
 * an elevation from styled attributes. draw paints the children through super.draw and then the
 * foreground, so the foreground always covers them. Layout and size changes only raise
 * foregroundBoundsChanged, and the next drawForeground turns that flag into new drawable bounds.
 * setForeground registers this view as the drawable's callback, and the state, hotspot, verify and
 * transparent-region overrides forward view events to that drawable.
 */
package com.bilibili.basecomponent.view;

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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;

import app.core.Styleable;

import java.lang.reflect.Method;

/**
 * A {@link ConstraintLayout} that supports a {@code foreground} drawable.
 */
public class ForegroundConstraintLayout extends ConstraintLayout {
    /**
     * Drawable painted over the children; when non-null this view is its callback, so
     * verifyDrawable must accept it for its invalidations and scheduled frames to reach this view.
     */
    public Drawable foreground;
    /**
     * Corner radius in pixels; any value above zero turns on outline clipping, and the outline
     * provider reads the current value each time it is queried.
     */
    public float cornerRadius;
    @Nullable
    public Path outlinePath;
    /**
     * Set when the foreground bounds must be recomputed before the next draw.
     */
    public boolean foregroundBoundsChanged = false;
    /**
     * Scratch rectangle reused on each bounds recompute so drawing does not allocate; holds (0, 0,
     * width, height) of this view.
     */
    public final Rect selfBounds = new Rect();
    /**
     * Output of the gravity calculation, which becomes the foreground's bounds.
     */
    public final Rect overlayBounds = new Rect();
    /**
     * Looked up on the first transparent-region call and then reused by every instance, since the
     * field is static.
     */
    @Nullable
    public static Method applyDrawableMethod;
    public Rect tempRect;

    public ForegroundConstraintLayout(Context context) {
        this(context, null);
    }

    public ForegroundConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be paired with the recycle at the end of the constructor.
        TypedArray ta = context.obtainStyledAttributes(attrs, Styleable.ForegroundConstraintLayout, defStyleAttr, 0);

        float radius = ta.getDimension(Styleable.ForegroundConstraintLayout_radius, 0);
        // setRadius acts only when the value differs from the initial 0, so a missing or zero
        // radius attribute leaves clipping untouched.
        setRadius(radius);

        tempRect = new Rect();
        // Only a non-null foreground attribute is applied; passing null to setForeground would
        // call setWillNotDraw(true).
        Drawable fd = ta.getDrawable(Styleable.ForegroundConstraintLayout_foreground);
        if (fd != null) {
            setForeground(fd);
        }

        int defaultElevation = 0;
        final int elevation = ta.getDimensionPixelSize(Styleable.ForegroundConstraintLayout_elevation,
                defaultElevation);
        // Elevation is set only when the attribute differs from 0, so a missing attribute keeps
        // whatever elevation the superclass set.
        if (elevation != defaultElevation) {
            setElevationCompat(elevation);
        }

        ta.recycle();
    }

    private void setElevationCompat(float elevation) {
        ViewCompat.setElevation(this, elevation);
    }

    public final void drawPreContent(Canvas canvas) {}

    /** {@inheritDoc} */
    @Override
    public void draw(Canvas canvas) {
        // Order matters: pre-content hook, then the view and its children, then the foreground
        // last so it covers everything.
        drawPreContent(canvas);
        super.draw(canvas);
        drawForeground(canvas);
    }

    /** {@inheritDoc} */
    @Override
    public boolean verifyDrawable(@NonNull Drawable who) {
        // Without accepting the foreground, its invalidate and schedule requests to this view
        // would be ignored.
        return super.verifyDrawable(who) || (who == foreground);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (foreground != null) {
            foreground.jumpToCurrentState();
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable foreground = this.foreground;
        // Only stateful drawables get the state, such as pressed or focused, copied over from this
        // view.
        if (foreground != null && foreground.isStateful()) {
            foreground.setState(getDrawableState());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (foreground != null) {
            // Moves the touch hotspot, which ripple-style drawables use as their origin.
            foreground.setHotspot(x, y);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Marks bounds stale on every layout pass, even when changed is false.
        foregroundBoundsChanged = true;
        super.onLayout(changed, left, top, right, bottom);
    }

    /** {@inheritDoc} */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        outlinePath = null;
        // A resize also makes the foreground bounds stale; the next drawForeground picks this up.
        foregroundBoundsChanged = true;
    }

    public void setRadius(float radius) {
        // Setting the same radius again is a no-op, so the outline provider is not rebuilt.
        if (cornerRadius != radius) {
            cornerRadius = radius;
            updateClipOutline();
        }
    }

    @Override
    public boolean gatherTransparentRegion(Region region) {
        // The superclass result is returned unchanged; the foreground only adds its own area to
        // the region.
        boolean opaque = super.gatherTransparentRegion(region);
        if (region != null && foreground != null) {
            applyForegroundTransparentRegion(foreground, region);
        }
        return opaque;
    }

    /**
     * Supply a Drawable that is to be rendered on top of all of the content in the view.
     * @param drawable Drawable to be drawn on top of the children.
     */
    @Override
    public void setForeground(Drawable drawable) {
        // Passing the drawable that is already set does nothing.
        if (foreground != drawable) {
            if (foreground != null) {
                // Detaching the old drawable stops it from invalidating this view and cancels its
                // scheduled frames.
                foreground.setCallback(null);
                unscheduleDrawable(foreground);
            }

            foreground = drawable;

            if (drawable != null) {
                // Drawing must be enabled or draw, and so the foreground, would be skipped for a
                // view with no background.
                setWillNotDraw(false);
                drawable.setCallback(this);
                if (drawable.isStateful()) {
                    // Gives the new drawable the current view state at once instead of waiting for
                    // the next state change.
                    drawable.setState(getDrawableState());
                }
            } else {
                setWillNotDraw(true);
            }
            // The layout pass sets foregroundBoundsChanged, so the new drawable gets bounds before
            // it is drawn.
            requestLayout();
            invalidate();
        }
    }

    /**
     * Draw the {@link #setForeground foreground} drawable, if any, on top of the content.
     * The foreground is drawn last for an element.
     * @param canvas canvas
     */
    public final void drawForeground(Canvas canvas) {
        Drawable foreground = this.foreground;
        if (foreground != null) {
            // The flag is cleared before the recompute, so later draws reuse the stored bounds
            // until the next layout or resize.
            if (foregroundBoundsChanged) {
                foregroundBoundsChanged = false;
                Rect selfBounds = this.selfBounds;
                Rect overlayBounds = this.overlayBounds;

                // Size comes from the laid-out position, not the measured size.
                final int w = getRight() - getLeft();
                final int h = getBottom() - getTop();
                selfBounds.set(0, 0, w, h);

                int layoutDirection = getLayoutDirectionCompat();

                // With FILL on both axes the intrinsic size is ignored and overlayBounds matches
                // selfBounds, for example (0, 0, 300, 200) for a 300 by 200 view.
                GravityCompat.apply(Gravity.FILL,
                        foreground.getIntrinsicWidth(),
                        foreground.getIntrinsicHeight(),
                        selfBounds, overlayBounds, layoutDirection);
                foreground.setBounds(overlayBounds);
            }

            // Drawn on every call, whether or not the bounds were just recomputed.
            foreground.draw(canvas);
        }
    }

    public final void updateClipOutline() {
        boolean enable = cornerRadius > 0;
        // Drawing stays enabled while either a radius or a foreground is present.
        setWillNotDraw(!enable && foreground == null);
        if (enable) {
            // Each time clipping is enabled a fresh provider is installed.
            setClipToOutline(true);
            setOutlineProvider(createOutlineProvider());
        } else {
            setClipToOutline(false);
        }
    }

    public final ViewOutlineProvider createOutlineProvider() {
        return new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline spans the whole view at the current size and radius when queried.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        };
    }

    public final void applyForegroundTransparentRegion(Drawable fd, Region region) {
        try {
            if (applyDrawableMethod == null) {
                // Uses reflection to reach View's applyDrawableToTransparentRegion; any failure
                // during lookup or invocation is swallowed, leaving the region as the superclass
                // left it.
                applyDrawableMethod = View.class.getDeclaredMethod("applyDrawableToTransparentRegion", Drawable.class, Region.class);
            }
            applyDrawableMethod.invoke(this, fd, region);
        } catch (Exception e) {
            // ignore
        }
    }



    public int getLayoutDirectionCompat() {
        try {
            // Falls back to left-to-right when the platform lacks getLayoutDirection.
            return getLayoutDirection();
        } catch (NoSuchMethodError e) {
            return View.LAYOUT_DIRECTION_LTR;
        }
    }

}
