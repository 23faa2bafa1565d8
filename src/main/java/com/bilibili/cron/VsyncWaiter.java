/*
 * Turns a request for the next vsync into a Choreographer frame callback on a shared background
 * thread, then passes the frame time back to native together with the caller's cookie. The thread
 * and its handler are static; asyncWaitForVsync creates them lazily and release tears them down,
 * and both methods synchronize on the class.
 */
package com.bilibili.cron;

import android.os.Handler;
import android.os.HandlerThread;
import android.view.Choreographer;

class VsyncWaiter {

    private static volatile HandlerThread handlerThread;
    private static volatile Handler handler;

    public VsyncWaiter() {}

    private static synchronized void asyncWaitForVsync(final long cookie) {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("Chronos.Vsync");
            handlerThread.start();
        }

        if (handler == null) {
            handler = new Handler(handlerThread.getLooper());
        }

        // Choreographer.getInstance is per looper, so posting through this handler makes the
        // callback run on the vsync thread; the cookie is passed back unchanged.
        handler.post(
                () ->
                        Choreographer.getInstance()
                                .postFrameCallback(
                                        frameTimeNanos ->
                                                VsyncWaiter.nativeOnVsync(frameTimeNanos, cookie)));
    }

    private static synchronized void release() {
        // The fields are cleared before quitting, so the next wait builds a fresh thread and
        // handler.
        HandlerThread handlerThread = VsyncWaiter.handlerThread;
        VsyncWaiter.handlerThread = null;
        VsyncWaiter.handler = null;
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    private static native void nativeOnVsync(long frameTimeNanos, long cookie);
}
