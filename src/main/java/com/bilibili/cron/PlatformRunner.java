/*
 * Posts work to the main thread's Handler: plain Runnables, and native tasks identified by a long
 * that is handed back to nativeFireTask when the message runs, either at once, after a delay or at
 * a set uptime.
 */
package com.bilibili.cron;

import android.os.Handler;
import android.os.Looper;

class PlatformRunner {
    @SuppressWarnings("deprecation")
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public PlatformRunner() {}

    public static void postRunnable(Runnable task) {
        handler.post(task);
    }

    // region Monitor Methods

    private static native void nativeFireTask(long task);

    private static void postTask(long time) {
        handler.post(() -> nativeFireTask(time));
    }

    private static void postDelayedTask(long time, long delay) {
        handler.postDelayed(() -> nativeFireTask(time), delay);
    }

    private static void postTaskForTime(long time, long uptimeMillis) {
        // uptimeMillis is an absolute time in the SystemClock.uptimeMillis base, not a delay.
        handler.postAtTime(() -> nativeFireTask(time), uptimeMillis);
    }

    private static boolean runsTasksOnCurrentThread() {
        // True only when called on the main thread, which is the thread that runs every task
        // posted here.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    // endregion
}
