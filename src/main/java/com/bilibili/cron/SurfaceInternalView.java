/*
 * Hands a SurfaceView's drawing surface to a ViewCoordinator and keeps that coordinator told about
 * surface creation, resizes, destruction and visibility. Two flags track the surface's life and
 * whether a coordinator is attached. The surface is connected by whichever of attachToCoordinator
 * or surfaceCreated happens second, so either order works. The view stays fully transparent until
 * the coordinator reports the first rendered frame, and turns transparent again on detach.
 */
package com.bilibili.cron;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class SurfaceInternalView extends SurfaceView implements ViewCoordinator.RenderSurface {

    @Nullable
    private ViewCoordinator viewCoordinator;

    /**
     * Set only by the holder callbacks; true between surfaceCreated and surfaceDestroyed.
     */
    private boolean isSurfaceAvailableForRendering = false;

    private boolean isAttachedToNative = false;

    private final boolean renderTransparently;

    /**
     * Each callback forwards to the coordinator only while one is attached; otherwise only the
     * flag change is kept, for the next attach.
     */
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (isAttachedToNative) {
                SurfaceInternalView.this.changeSurfaceSize();
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            isSurfaceAvailableForRendering = true;
            if (isAttachedToNative) {
                SurfaceInternalView.this.connectSurfaceToCoordinator();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            isSurfaceAvailableForRendering = false;
            if (isAttachedToNative) {
                SurfaceInternalView.this.disconnectSurfaceFromCoordinator();
            }
        }
    };

    public SurfaceInternalView(@NonNull Context context) {
        this(context, null, false);
    }

    public SurfaceInternalView(@NonNull Context context, boolean renderTransparently) {
        this(context, null, renderTransparently);
    }

    public SurfaceInternalView(@NonNull Context context, @NonNull AttributeSet attrs) {
        this(context, attrs, false);
    }

    private SurfaceInternalView(@NonNull Context context, @Nullable AttributeSet attrs, boolean renderTransparently) {
        super(context, attrs);
        // Must be assigned before init(), which reads it to choose the pixel format.
        this.renderTransparently = renderTransparently;
        init();
    }

    private void changeSurfaceSize() {
        if (viewCoordinator == null) {
            throw new IllegalStateException("changeSurfaceSize() should only be called when viewCoordinator is non-null.");
        }
        viewCoordinator.surfaceChanged();
    }

    private void connectSurfaceToCoordinator() {
        if (viewCoordinator == null || getHolder() == null) {
            throw new IllegalStateException("connectSurfaceToCoordinator() should only be called when viewCoordinator and getHolder() are non-null.");
        }
        // Visibility is sent right after the surface so the coordinator starts from the view's
        // current shown state.
        viewCoordinator.surfaceCreated(getHolder().getSurface());
        viewCoordinator.setVisibilityChanged(isShown());
    }

    private void disconnectSurfaceFromCoordinator() {
        if (viewCoordinator == null) {
            throw new IllegalStateException("disconnectSurfaceFromCoordinator() should only be called when viewCoordinator is non-null.");
        }
        viewCoordinator.surfaceDestroyed();
    }

    private void init() {
        if (renderTransparently) {
            // A transparent format with the surface placed above its window lets content behind
            // show through wherever the rendering is transparent.
            getHolder().setFormat(PixelFormat.TRANSPARENT);
            setZOrderOnTop(true);
        }
        getHolder().addCallback(surfaceCallback);
        // Stay hidden until the first frame has been rendered.
        setAlpha(0);
    }

    @Override
    public void attachToCoordinator(@NonNull ViewCoordinator viewCoordinator) {
        // Replacing a coordinator first tells the old one to let go of its render surface; the new
        // one is connected at once if the surface already exists, and otherwise surfaceCreated
        // connects it later.
        if (this.viewCoordinator != null) {
            this.viewCoordinator.detachFromRenderSurface();
        }
        this.viewCoordinator = viewCoordinator;
        isAttachedToNative = true;
        if (isSurfaceAvailableForRendering) {
            connectSurfaceToCoordinator();
        }
    }

    @Override
    public void detachFromCoordinator() {
        if (viewCoordinator != null) {
            // The surface is disconnected here only while the view still has a window token;
            // without one, disconnection is left to the holder's surfaceDestroyed callback.
            if (getWindowToken() != null) {
                disconnectSurfaceFromCoordinator();
            }
            setAlpha(0);
            viewCoordinator = null;
            isAttachedToNative = false;
        }
    }

    @Override
    public DisplayManager getDisplayManager() {
        return (DisplayManager) getContext().getSystemService(Context.DISPLAY_SERVICE);
    }

    @Override
    public void onFirstFrameRendered() {
        setAlpha(1);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Every visibility change up the view tree is passed on as isShown(), which is true only
        // when this view and all its ancestors are visible.
        if (viewCoordinator != null) {
            viewCoordinator.setVisibilityChanged(isShown());
        }
    }
}
