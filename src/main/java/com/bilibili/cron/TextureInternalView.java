/*
 * Does the same job as the SurfaceView variant for a TextureView: it wraps the view's
 * SurfaceTexture in a Surface, hands that to a ViewCoordinator, and forwards size changes,
 * destruction and visibility. The texture listener and attachToCoordinator each connect only when
 * the other condition already holds, so connection happens once both a texture and a coordinator
 * exist. Unlike the SurfaceView variant it does no alpha handling, so onFirstFrameRendered has
 * nothing to do.
 */
package com.bilibili.cron;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class TextureInternalView extends TextureView implements ViewCoordinator.RenderSurface {

    @Nullable
    private ViewCoordinator viewCoordinator;

    /**
     * Owned here: created on each connect and released on each disconnect, so a connected texture
     * has one live Surface.
     */
    @Nullable
    private Surface surface;

    private boolean isSurfaceAvailableForRendering = false;

    private boolean isAttachedToViewCoordinator = false;

    private final SurfaceTextureListener surfaceTextureListener = new SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            isSurfaceAvailableForRendering = true;
            if (isAttachedToViewCoordinator) {
                TextureInternalView.this.connectSurfaceToCoordinator();
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            isSurfaceAvailableForRendering = false;
            if (isAttachedToViewCoordinator) {
                TextureInternalView.this.disconnectSurfaceFromCoordinator();
            }
            // Returning true lets the TextureView release the SurfaceTexture itself once this
            // callback returns.
            return true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            if (isAttachedToViewCoordinator) {
                TextureInternalView.this.changeSurfaceSize();
            }
        }

        // Per-frame texture updates need no action.
        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    public TextureInternalView(Context context) {
        this(context, null);
    }

    public TextureInternalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void changeSurfaceSize() {
        if (viewCoordinator == null) {
            throw new IllegalStateException("changeSurfaceSize() should only be called when viewCoordinator is non-null.");
        }
        viewCoordinator.surfaceChanged();
    }

    private void connectSurfaceToCoordinator() {
        if (viewCoordinator == null || getSurfaceTexture() == null) {
            throw new IllegalStateException("connectSurfaceToCoordinator() should only be called when viewCoordinator and getSurfaceTexture() are non-null.");
        }
        // A new Surface is made for each connect; disconnect releases the previous one and nulls
        // this field.
        surface = new Surface(getSurfaceTexture());
        viewCoordinator.surfaceCreated(surface);
        viewCoordinator.setVisibilityChanged(isShown());
    }

    private void disconnectSurfaceFromCoordinator() {
        if (viewCoordinator == null) {
            throw new IllegalStateException("disconnectSurfaceFromCoordinator() should only be called when viewCoordinator is non-null.");
        }
        // The coordinator is told first so it stops drawing before the Surface is released beneath
        // it.
        viewCoordinator.surfaceDestroyed();
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    private void init() {
        setSurfaceTextureListener(surfaceTextureListener);
    }

    @Override
    public void attachToCoordinator(@NonNull ViewCoordinator viewCoordinator) {
        // Replacing a coordinator first tells the old one to let go of its render surface; the new
        // one connects at once only if a texture already exists.
        if (this.viewCoordinator != null) {
            this.viewCoordinator.detachFromRenderSurface();
        }
        this.viewCoordinator = viewCoordinator;
        isAttachedToViewCoordinator = true;
        if (isSurfaceAvailableForRendering) {
            connectSurfaceToCoordinator();
        }
    }

    @Override
    public void detachFromCoordinator() {
        if (viewCoordinator != null) {
            // Disconnects only while the view still has a window token; without one, the
            // texture-destroyed callback handles it, and only the references are cleared here.
            if (getWindowToken() != null) {
                disconnectSurfaceFromCoordinator();
            }
            viewCoordinator = null;
            isAttachedToViewCoordinator = false;
        }
    }

    @Override
    public DisplayManager getDisplayManager() {
        return (DisplayManager) getContext().getSystemService(Context.DISPLAY_SERVICE);
    }

    @Override
    public void onFirstFrameRendered() {
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (viewCoordinator != null) {
            viewCoordinator.setVisibilityChanged(isShown());
        }
    }
}
