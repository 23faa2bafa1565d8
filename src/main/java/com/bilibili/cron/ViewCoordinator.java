package com.bilibili.cron;

import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;

import androidx.annotation.NonNull;

/**
 * A coordinator to bridge the View and the Chronos engine.
 */
class ViewCoordinator {
    /**
     * Fallback density, used when the metrics report a density of zero or less.
     */
    private static final float DEFAULT_DENSITY = 1;

    public interface RenderSurface {
        /**
         * Attaches to the view coordinator.
         */
        void attachToCoordinator(@NonNull ViewCoordinator viewCoordinator);

        /**
         * Detaches from the view coordinator.
         */
        void detachFromCoordinator();

        /**
         * Notifies the view that the first frame has been rendered.
         */
        void onFirstFrameRendered();

        /**
         * Returns the current {@link Display} on which the surface is attached.
         */
        Display getDisplay();

        /**
         * Returns the current {@link DisplayManager} instance.
         */
        DisplayManager getDisplayManager();
    }

    /**
     * Zero means no native object. Every native call below is skipped while this is zero, and
     * release() resets it to zero, so calling release() twice is harmless.
     */
    private long nativePtr = 0;

    private RenderSurface renderSurface;

    private DisplayMetrics metrics = new DisplayMetrics();

    // Listens for changes in the Display that this view is attached to, in order to update the display info.
    private @NonNull
    DisplayManager.DisplayListener displayListener =
            new DisplayManager.DisplayListener() {
                @Override
                public void onDisplayAdded(int displayId) {
                }

                @Override
                public void onDisplayRemoved(int displayId) {
                }

                @Override
                public void onDisplayChanged(int displayId) {
                    // Only changes to the display this surface is on are forwarded. With no
                    // surface or no display, DEFAULT_DISPLAY is the id compared.
                    if (getDisplayId() == displayId) {
                        updateDisplayInfo();
                    }
                }
            };

    private final Looper mainLooper;
    private final Handler mainHandler;

    /**
     * Throws if the native side returns a null pointer. At this point no render surface is
     * attached, so the density comes from whatever the metrics already hold, or from
     * DEFAULT_DENSITY.
     */
    public ViewCoordinator(boolean enableTransparentBackground) {
        this.mainLooper = Looper.getMainLooper();
        this.mainHandler = new Handler(mainLooper);
        attachToNative(enableTransparentBackground);
        if (!isAttachedToJni()) {
            throw new RuntimeException("ChronosView could not attach to native object.");
        }
        updateDisplayInfo();
    }

    /**
     * Attaches this coordinator to the native C++ Chronos code and keeps the returned native pointer.
     */
    private void attachToNative(boolean enableTransparentBackground) {
        // Stops a second attach from overwriting, and so losing, a native object that is still
        // live.
        ensureNotAttachedToNative();
        nativePtr = nativeAttach(enableTransparentBackground);
    }

    native private long nativeAttach(boolean enableTransparent);

    private void ensureNotAttachedToNative() {
        if (nativePtr != 0) {
            throw new RuntimeException(
                    "Cannot execute operation because Chronos JNI is attached to native.");
        }
    }

    /**
     * Detaches the ViewJniCoordinator from the native C++ Chronos code.
     */
    public void release() {
        // The listener is only unregistered while a render surface is attached, because its
        // DisplayManager is needed to do so.
        unregisterDisplayListener();
        if (nativePtr != 0) {
            nativeDestroy(nativePtr);
            nativePtr = 0;
        }
    }

    private Display getDefaultDisplay() {
        if (renderSurface != null) {
            DisplayManager dm = renderSurface.getDisplayManager();
            if (dm != null) {
                // Display id 0 is Display.DEFAULT_DISPLAY.
                return dm.getDisplay(0);
            }
        }

        return null;
    }

    /**
     * Get the device's density.
     *
     */
    private float getDensity() {
        Display display = getDisplay();
        if (display != null) {
            // The metrics object is reused. When no display is found, the values from the last
            // successful read stay in effect.
            display.getRealMetrics(metrics);
        }

        float density = metrics.density;
        if (density <= 0) {
            return DEFAULT_DENSITY;
        }
        return density;
    }

    private Display getDisplay() {
        Display display = (renderSurface != null ? renderSurface.getDisplay() : null);
        // Falls back to the DisplayManager's default display when the surface reports none.
        return display == null ? getDefaultDisplay() : display;
    }

    private int getDisplayId() {
        if (renderSurface == null || renderSurface.getDisplay() == null) {
            return Display.DEFAULT_DISPLAY;
        }

        return renderSurface.getDisplay().getDisplayId();
    }

    private void registerDisplayListener() {
        if (renderSurface != null) {
            DisplayManager dm = renderSurface.getDisplayManager();
            if (dm != null) {
                // A null handler delivers the callbacks on the looper of the calling thread.
                dm.registerDisplayListener(displayListener, null);
            }
        }
    }

    private void unregisterDisplayListener() {
        if (renderSurface != null) {
            DisplayManager dm = renderSurface.getDisplayManager();
            if (dm != null) {
                dm.unregisterDisplayListener(displayListener);
            }
        }
    }

    /**
     * Sends the current display density to the native side.
     */
    private void updateDisplayInfo() {
        if (nativePtr != 0) {
            nativeSetDisplayInfo(nativePtr, getDensity());
        }
    }

    /**
     * Call this to attach the render surface to the coordinator.
     *
     * <p> If a render surface is currently attached, {@link #detachFromRenderSurface()} is called first.
     *
     */
    public void attachToRenderSurface(@NonNull RenderSurface renderSurface) {
        // Replacing a surface first detaches the old one, which also tells the native side that
        // its surface is destroyed.
        if (this.renderSurface != null) {
            detachFromRenderSurface();
        }

        this.renderSurface = renderSurface;
        this.renderSurface.attachToCoordinator(this);
    }

    /**
     * Detaches the current render surface from this coordinator and notifies the native side
     * that the surface is destroyed.
     */
    public void detachFromRenderSurface() {
        // Does nothing when no surface is attached, so the native side is never told twice.
        if (renderSurface != null) {
            renderSurface.detachFromCoordinator();
            unregisterDisplayListener();
            renderSurface = null;
            surfaceDestroyed();
        }
    }

    /**
     * Forwards a touch event to the native engine.
     */
    public void dispatchTouchEvent(String action, int pointerId, long timeMillis, float pressure, float size) {
        if (nativePtr != 0) {
            nativeDispatchTouchEvent(nativePtr, action, pointerId, timeMillis, pressure, size);
        }
    }

    /**
     * Indicate the density of the display.
     */
    native private void nativeSetDisplayInfo(long nativePtr, float density);

    native private void nativeDispatchTouchEvent(long nativePtr, String action, int pointerId, long timeMillis, float pressure, float size);

    public void setVisibilityChanged(boolean changedView) {
        if (nativePtr != 0) {
            nativeSetVisibilityChanged(nativePtr, changedView);
        }
    }

    native private void nativeSetVisibilityChanged(long nativePtr, boolean changedView);

    /**
     * Notifies the native side that the surface has changed.
     */
    public void surfaceChanged() {
        if (nativePtr != 0) {
            nativeOnSurfaceChanged(nativePtr);
        }
    }

    native private void nativeOnSurfaceChanged(long nativePtr);

    public void surfaceCreated(Surface surface) {
        // The density is sent before the surface is created, so the native side has it when the
        // surface arrives.
        registerDisplayListener();
        updateDisplayInfo();
        if (nativePtr != 0) {
            nativeOnSurfaceCreated(nativePtr, surface);
        }
    }

    native private void nativeOnSurfaceCreated(long nativePtr, Surface surface);

    public void surfaceDestroyed() {
        unregisterDisplayListener();
        if (nativePtr != 0) {
            nativeOnSurfaceDestroyed(nativePtr);
        }
    }

    native private void nativeOnSurfaceDestroyed(long nativePtr);

    // call from the jni code, inform the java view
    private void jniOnFirstFrame() {
        // This is called from native code, possibly on another thread. The surface is checked
        // again on the main thread because it may have been detached by the time the post runs.
        mainHandler.post(
                () -> {
                    if (renderSurface != null) {
                        renderSurface.onFirstFrameRendered();
                    }
                });
    }

    native private void nativeDestroy(long nativePtr);

    private boolean isAttachedToJni() {
        return nativePtr != 0;
    }
}
