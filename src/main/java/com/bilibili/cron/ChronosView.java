/*
 * Hosts a native Chronos renderer inside a FrameLayout. Construction picks a render mode (texture
 * by default) and a transparency mode (opaque by default), adds a matching child surface view and
 * creates a ViewCoordinator. It then attaches that coordinator to a native object, whose handle is
 * kept in nativePtr, and binds the coordinator to the child's render surface. Every public
 * operation except getVersion checks that handle before forwarding to a native method, so calls
 * are valid only between construction and release. Touches are normalized and forwarded through
 * the coordinator, and release or finalization tears down the coordinator and native object
 * together.
 */
package com.bilibili.cron;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

@SuppressWarnings("JniMissingFunction")
public class ChronosView extends FrameLayout {
    static {
        // Load chronos.so and its dependencies.
        try {
            // All three loads share one try, so a failure on any library skips the ones after it;
            // the error is only logged, and later native calls fail instead.
            System.loadLibrary("c++_shared");
            System.loadLibrary("jsc");
            System.loadLibrary("chronos");
        } catch (Throwable e) {
            Log.i("chronos", "Failed to load Chronos native libaray: ", e);
        }
    }

    // region Public Interface
    public enum RenderMode  {
        surface,
        texture,
    }

    public enum TransparencyMode {
        opaque,
        transparent,
    }

    @FunctionalInterface
    public interface OnMessageHandleCompleteListener {
        @UiThread void onComplete(@Nullable byte[] response);
    }

    @FunctionalInterface
    public interface OnMessageReceiveListener {
        @UiThread void onReceive(@NonNull byte[] message,
                @NonNull OnMessageHandleCompleteListener completeListener);
    }

    @UiThread
    public ChronosView(@NonNull Context context) {
        // Each public constructor passes null for what it does not take, and the private
        // constructor turns a null mode into texture rendering and a null transparency into
        // opaque.
        this(context, null, null, null);
    }

    @UiThread
    public ChronosView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, null, null);
    }

    @UiThread
    public ChronosView(@NonNull Context context, @NonNull RenderMode renderMode) {
        this(context, null, renderMode, null);
    }

    @UiThread
    public ChronosView(@NonNull Context context, @NonNull RenderMode renderMode,
                       @NonNull TransparencyMode transparencyMode) {
        this(context, null, renderMode, transparencyMode);
    }

    @UiThread
    public ChronosView(@NonNull Context context, @NonNull TransparencyMode transparencyMode) {
        this(context, null, null, transparencyMode);
    }

    @Nullable
    @UiThread
    public ChronosPackage getCurrentPackage() {
        // Set only by a successful runPackage and cleared by release.
        return currentPackage;
    }

    @UiThread
    public RenderMode getRenderMode() {
        return renderMode;
    }

    @Nullable
    @UiThread
    public String[] getResourceSearchPath() {
        ensureAttachedToNative();
        // Throws RuntimeException once the view is released, rather than passing a zero handle to
        // native code.
        return nativeGetSearchPaths(nativePtr);
    }

    @NonNull
    public static String getVersion() {
        try {
            // If library loading failed in the static block, the native call throws here and is
            // rethrown as a RuntimeException.
            return nativeGetVersion();
        } catch (Throwable t) {
            throw new RuntimeException("Failed to load JNI.", t);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void finalize() throws Throwable {
        // releaseImpl zeroes its fields, so finalizing an already released view does nothing more.
        releaseImpl();
        super.finalize();
    }

    @UiThread
    public boolean isValid() {
        // Only a zero handle counts as invalid, and release is what sets it to zero.
        return nativePtr != 0;
    }

    @UiThread
    public void registerOnMessageReceiveListener(@Nullable OnMessageReceiveListener listener) {
        ensureAttachedToNative();
        nativeRegisterOnMessageReceiveListener(nativePtr, listener);
    }

    @UiThread
    public void release() {
        releaseImpl();
    }

    @UiThread
    public boolean runPackage(@Nullable ChronosPackage chronosPackage) {
        ensureAttachedToNative();
        // currentPackage changes only when native code reports success; on failure the previously
        // running package stays recorded.
        if (nativeRunPackage(nativePtr, chronosPackage)) {
            currentPackage = chronosPackage;
            return true;
        }

        return false;
    }

    @UiThread
    public void sendMessageAsync(@NonNull byte[] data,
            @Nullable OnMessageHandleCompleteListener listener) {
        ensureAttachedToNative();
        nativeSendMessageAsync(nativePtr, data, listener);
    }

    @UiThread
    public byte[] sendMessageSync(@NonNull byte[] data) {
        ensureAttachedToNative();
        return nativeSendMessageSync(nativePtr, data);
    }

    @UiThread
    public byte[] sendMessageSync(@NonNull byte[] data, long timeout) {
        ensureAttachedToNative();
        return nativeSendMessageSyncWithTimeout(nativePtr, data, timeout);
    }

    @UiThread
    public void setResourceSearchPath(String[] paths) {
        ensureAttachedToNative();
        nativeSetSearchPath(nativePtr, paths);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Copied to a local so the check and the dispatches below use one reference; after release
        // it is null and touches are not consumed.
        final ViewCoordinator viewCoordinator = this.viewCoordinator;

        if (viewCoordinator == null) {
            return false;
        }

        final int action = event.getAction();

        // The low byte holds the action kind; for example action 0x0105 masks to
        // ACTION_POINTER_DOWN (5), with pointer index 1 in the high byte.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                String identifier = String.valueOf(event.getPointerId(0));
                // Coordinates are normalized to the view size and y is flipped so 0 is the bottom
                // edge: in a view 200 px high, a touch at y = 50 becomes 1 - 0.25 = 0.75. A zero
                // width or height gives infinite or NaN values, not an exception.
                float x = event.getX(0) / (float)getWidth();
                float y = 1.0f - event.getY(0) / (float)getHeight();
                // Phase codes passed to the coordinator: 0 down, 1 up, 2 move, 3 cancel.
                viewCoordinator.dispatchTouchEvent(identifier, 0,
                        event.getEventTime(), x, y);
                break;
            }
            case MotionEvent.ACTION_UP: {
                String identifier = String.valueOf(event.getPointerId(0));
                float x = event.getX(0) / (float)getWidth();
                float y = 1.0f - event.getY(0) / (float)getHeight();
                viewCoordinator.dispatchTouchEvent(identifier, 1,
                        event.getEventTime(), x, y);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Each historical sample is dispatched for every pointer before the current
                // positions, so with 3 history entries and 2 pointers the coordinator receives 6
                // historical moves and then 2 current ones, in time order.
                int n = event.getHistorySize();
                int m = event.getPointerCount();
                // Historical events from previous move actions ...
                for (int i = 0; i < n; ++i) {
                    long t = event.getHistoricalEventTime(i);
                    for (int j = 0; j < m; ++j) {
                        String identifier = String.valueOf(event.getPointerId(j));
                        float x = event.getHistoricalX(j, i) / (float)getWidth();
                        float y = 1.0f - event.getHistoricalY(j, i) / (float)getHeight();
                        viewCoordinator.dispatchTouchEvent(identifier,  2, t, x, y);
                    }
                }

                // Current event for move.
                long t = event.getEventTime();
                for (int i = 0; i < m; ++i) {
                    String identifier = String.valueOf(event.getPointerId(i));
                    float x = event.getX(i) / (float)getWidth();
                    float y = 1.0f - event.getY(i) / (float)getHeight();
                    viewCoordinator.dispatchTouchEvent(identifier, 2, t, x, y);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Bits 8 to 15 of the action give the index of the pointer that changed, which
                // need not be index 0 as it is in ACTION_DOWN.
                final int actionIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                        MotionEvent.ACTION_POINTER_INDEX_SHIFT;

                String identifier = String.valueOf(event.getPointerId(actionIndex));
                float x = event.getX(actionIndex) / (float)getWidth();
                float y = 1.0f - event.getY(actionIndex) / (float)getHeight();
                viewCoordinator.dispatchTouchEvent(identifier, 0, event.getEventTime(), x, y);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                final int actionIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                        MotionEvent.ACTION_POINTER_INDEX_SHIFT;

                String identifier = String.valueOf(event.getPointerId(actionIndex));
                float x = event.getX(actionIndex) / (float)getWidth();
                float y = 1.0f - event.getY(actionIndex) / (float)getHeight();
                viewCoordinator.dispatchTouchEvent(identifier, 1,
                        event.getEventTime(), x, y);
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // A cancel ends every pointer still down, so each one is reported with phase 3.
                int m = event.getPointerCount();
                long t = event.getEventTime();
                for (int i = 0; i < m; ++i) {
                    String identifier = String.valueOf(event.getPointerId(i));
                    float x = event.getX(i) / (float)getWidth();
                    float y = 1.0f - event.getY(i) / (float)getHeight();
                    viewCoordinator.dispatchTouchEvent(identifier, 3, t, x, y);
                }
            }
        }

        // Any event reaching here, including action kinds with no case above, is reported as
        // consumed.
        return true;
    }

    @Nullable
    public Bitmap snapshot() {
        // Requests a raw-content snapshot; the result may be null.
        return snapshot(true);
    }

    @Nullable
    public Bitmap snapshot(boolean rawContent) {
        ensureAttachedToNative();
        return nativeSnapshot(nativePtr, rawContent);
    }

    // endregion

    private static native String nativeGetVersion();

    // region JNI Interface

    private long nativePtr;

    @Nullable
    private ChronosPackage currentPackage;

    @NonNull
    private final RenderMode renderMode;

    /**
     * Marked nullable, but the constructor always stores a non-null value, defaulting to opaque.
     */
    @Nullable
    private final TransparencyMode transparencyMode;

    private native long nativeAttach(Context context, ViewCoordinator retainedInJni);
    private native void nativeDestroy(long nativePtr);
    private native void nativeRegisterOnMessageReceiveListener(long nativePtr,
            OnMessageReceiveListener retainedInJni);
    private native boolean nativeRunPackage(long nativePtr, ChronosPackage chronosPackage);
    private native void nativeSendMessageAsync(long nativePtr, byte[] data,
            OnMessageHandleCompleteListener retainedInJni);
    private native byte[] nativeSendMessageSync(long nativePtr, byte[] data);
    private native byte[] nativeSendMessageSyncWithTimeout(long nativePtr, byte[] data, long timeout);
    private native void nativeSetSearchPath(long nativePtr, String[] paths);
    private native String[] nativeGetSearchPaths(long nativePtr);
    private native Bitmap nativeSnapshot(long nativePtr, boolean rawContent);

    // endregion

    // region Internal Impl

    private void ensureAttachedToNative() {
        // Zero means the view was never attached or has already been released.
        if (nativePtr == 0) {
            throw new RuntimeException("Cannot execute operation because Chronos JNI is not attached to native.");
        }
    }

    private void init() {
        // a. Init render surface.
        View view = null;
        // Passed to the ViewCoordinator: it stays false for surface mode and is set to true for
        // texture mode.
        boolean opaque = false;
        ViewCoordinator.RenderSurface renderSurface = null;

        switch (renderMode) {
            case surface: {
                // Surface mode takes transparency as a constructor flag, while texture mode below
                // sets it through setOpaque.
                SurfaceInternalView surfaceInternalView = new SurfaceInternalView(getContext(),
                        transparencyMode == TransparencyMode.transparent);
                view = surfaceInternalView;
                renderSurface = surfaceInternalView;
                break;
            }
            case texture: {
                TextureInternalView textureInternalView = new TextureInternalView(getContext());
                view = textureInternalView;
                renderSurface = textureInternalView;
                opaque = true;
                textureInternalView.setOpaque(transparencyMode == TransparencyMode.opaque);
                break;
            }
        }

        // renderMode is non-null and the enum has two constants, so one branch always ran and view
        // is set.
        addView(view);

        // b. Init common features.
        setFocusable(true);
        // Focusable in touch mode lets the view take focus from touches as well as from keys.
        setFocusableInTouchMode(true);

        // c. Init view coordinator.
        viewCoordinator = new ViewCoordinator(opaque);

        // d. Attach to native and bind view coordinator.
        try {
            // The native attach happens before the render surface is bound, so the native object
            // exists when the coordinator starts using the surface; a failure aborts construction
            // with the child view already added.
            nativePtr = nativeAttach(getContext(), viewCoordinator);
        } catch (final Throwable t) {
            throw new RuntimeException("ChronosView could not attach to native object.", t);
        }

        viewCoordinator.attachToRenderSurface(renderSurface);
    }

    private void releaseImpl() {
        // The coordinator is released before the native object it was attached to; both fields are
        // reset, so a repeated call or a later finalize does nothing.
        if (viewCoordinator != null) {
            viewCoordinator.release();
            viewCoordinator = null;
        }

        if (nativePtr != 0) {
            nativeDestroy(nativePtr);
            nativePtr = 0;
        }

        currentPackage = null;
    }

    /**
     * Null after release, and onTouchEvent treats null as detached.
     */
    @Nullable private ViewCoordinator viewCoordinator;

    private ChronosView(@NonNull Context context, @Nullable AttributeSet attrs,
                        @Nullable RenderMode renderMode, @Nullable TransparencyMode transparencyMode) {
        super(context, attrs);
        // Both modes are assigned before init because init reads them to choose the child view.
        this.renderMode = renderMode != null ? renderMode : RenderMode.texture;
        this.transparencyMode = transparencyMode != null ? transparencyMode : TransparencyMode.opaque;
        init();
    }

    // endregion
}
