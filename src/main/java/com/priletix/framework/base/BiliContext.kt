/*
 * Keeps the process-wide Application, the process name and a main-thread Handler, and relays
 * activity lifecycle events to registered callbacks. `attach` registers a single
 * LifecycleDispatcher on the application. Re-attaching with a different application unregisters it
 * from the old one, resets its counters and lists, and clears `globals`. The dispatcher counts
 * created and started activities and passes each before/after count pair to every
 * ActivityCallback. ForegroundCallback turns those pairs into enter and exit hooks. `topActivity`
 * reads a weak reference that is replaced on each resume and emptied when that activity is
 * destroyed.
 */
package com.priletix.framework.base

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.annotation.MainThread
import androidx.core.os.TraceCompat

import app.core.AppGlobals
import app.core.ObjectRegistry
import app.core.processName
import app.core.runOnMainBlocking

import java.io.File
import java.io.FileInputStream
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

@SuppressLint("StaticFieldLeak")
object BiliContext {
    /**
     * Assigned by `attach`; while it is null, `application` falls back to AppGlobals.
     */
    var currentApplication: Application? = null

    /**
     * @return could be null
     */
    @JvmStatic
    val application: Application?
        @JvmName("applicationOrNull")
        get() = currentApplication ?: run {
            // Runs on the main thread and blocks the caller; any throwable from AppGlobals yields
            // null, so callers must handle null.
            runOnMainBlocking {
                try {
                    AppGlobals.getApplication()
                } catch (e: Throwable) {
                    null
                }
            }
        }

    @JvmStatic
    fun getApplication(): Application? = application

    @JvmStatic
    fun application(): Application? = application

    @JvmStatic
    fun getProcessName(): String = myProcessName

    /**
     * 全局资源对象池
     */

    internal val globals: ObjectRegistry by lazy { ObjectRegistry() }
    /**
     * Created on first use and bound to the main Looper, so posted work runs on the main thread.
     */
    val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Resolved once and cached; the first read may block while `readProcessName` hops to the main
     * thread.
     */
    private val myProcessName: String by lazy {
        readProcessName()
    }
    /**
     * Treats a name without ':' as the main process: "com.example" gives true, while
     * "com.example:push" gives false.
     */
    val isMainProcess: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        (myProcessName.indexOf(':') == -1)
    }

    @JvmStatic
    fun isMainProcessFlag(): Boolean = isMainProcess

    /**
     * Tries the application's process name first, then /proc/self/cmdline, then the package name.
     */
    private fun readProcessName(): String {
        return try {
            // Either `!!` throws when the application or its process name is null, which sends
            // control to the cmdline fallback.
            runOnMainBlocking {
                application!!.processName!!
            }
        } catch (ignore: Throwable) {
            // fall back to the process command line, then to the package name
            try {
                FileInputStream(File("/proc/self/cmdline")).use {
                    // /proc/self/cmdline holds NUL-separated arguments, and the first one is the
                    // process name.
                    val buf = ByteArray(2048)
                    it.read(buf)
                    // A short read leaves zero bytes after the data, so indexOf(0) ends the name.
                    // If all 2048 bytes are non-zero, indexOf returns -1, the String constructor
                    // throws, and the package name is used instead.
                    String(buf, 0, buf.indexOf(0))
                }
            } catch (ignore: Throwable) {
                BiliContext.packageName()
            }
        }
    }

    @JvmStatic
    val topActivity: Activity?
        get() = lifecycleCallbacks.topActivityRef?.get()

    /**
     * Kept as one instance for the object's lifetime; re-attach resets it rather than replacing
     * it, so callbacks registered earlier are dropped.
     */
    private var lifecycleCallbacks = LifecycleDispatcher()

    @JvmStatic
    @MainThread
    fun attach(application: Application) {
        val oldApp = BiliContext.currentApplication
        if (oldApp == null) {
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
            BiliContext.currentApplication = application
        } else if (oldApp != application) {
            // Unregistering before `reset` stops the old application from delivering events into
            // the freshly zeroed counters.
            oldApp.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
            lifecycleCallbacks.reset()
            globals.clear()
            Log.w("BiliContext", "re-attach application! replace `$oldApp` to `$application`")
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
            BiliContext.currentApplication = application
        }
    }

    @JvmStatic
    fun registerCallback(callback: ActivityCallback) {
        lifecycleCallbacks.addCallback(callback)
    }

    /**
     * Forwards each event first to `lifecycleListeners`, then to `activityCallbacks`.
     * Copy-on-write lists let a callback register another during dispatch without a
     * ConcurrentModificationException. Each dispatch is wrapped in a trace section that `finally`
     * always closes.
     */
    internal class LifecycleDispatcher : Application.ActivityLifecycleCallbacks {

        /**
         * Incremented on create and decremented on destroy. It feeds `onForegroundChanged`.
         */
        var createdCount = 0
        /**
         * Incremented on start and decremented on stop. It feeds `onVisibleChanged`.
         */
        var startedCount = 0

        val lifecycleListeners = CopyOnWriteArrayList<Application.ActivityLifecycleCallbacks>()
        val activityCallbacks = CopyOnWriteArrayList<ActivityCallback>()

        fun reset() {
            createdCount = 0
            startedCount = 0
            topActivityRef = null
            topActivityName = null
            lifecycleListeners.clear()
            activityCallbacks.clear()
        }

        @JvmField
        var topActivityRef: WeakReference<Activity>? = null

        /**
         * Holds the class name of the previous top activity, or of the top activity that was
         * destroyed.
         */
        @JvmField
        var topActivityName: String? = null

        override fun onActivityPaused(activity: Activity) {
            try {
                TraceCompat.beginSection("ALC onActivityPaused")
                lifecycleListeners.forEach {
                    it.onActivityPaused(activity)
                }
                activityCallbacks.forEach {
                    it.onPaused(activity)
                }
            } finally {
                TraceCompat.endSection()
            }
        }

        override fun onActivityResumed(activity: Activity) {
            // Records the outgoing top activity's name before the reference moves. When the same
            // activity resumes again, the name becomes its own.
            topActivityName = topActivityRef?.get()?.javaClass?.name

            topActivityRef = WeakReference(activity)

            try {
                TraceCompat.beginSection("ALC onActivityResumed")
                lifecycleListeners.forEach {
                    it.onActivityResumed(activity)
                }
                activityCallbacks.forEach {
                    it.onResumed(activity)
                }
            } finally {
                TraceCompat.endSection()
            }
        }

        override fun onActivityStarted(activity: Activity) {
            // Post-increment keeps the old value: the first start passes last=0 and current=1.
            val lastStartedCount = startedCount++
            try {
                TraceCompat.beginSection("ALC onActivityStarted")
                lifecycleListeners.forEach {
                    it.onActivityStarted(activity)
                }
                activityCallbacks.forEach {
                    it.onStarted(activity)
                    // Each callback gets `onStarted` and then the visibility change before the
                    // next callback runs.
                    it.onVisibleChanged(activity, lastStartedCount, startedCount)
                }
            } finally {
                TraceCompat.endSection()
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // Post-decrement: stopping the only started activity passes last=1 and current=0.
            val lastStartedCount = startedCount--
            try {
                TraceCompat.beginSection("ALC onActivityStopped")
                lifecycleListeners.forEach {
                    it.onActivityStopped(activity)
                }
                activityCallbacks.forEach {
                    it.onStopped(activity)
                    it.onVisibleChanged(activity, lastStartedCount, startedCount)
                }
            } finally {
                TraceCompat.endSection()
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            // Post-decrement: destroying the last activity passes last=1 and current=0, which
            // ForegroundCallback reports as an exit.
            val lastCreatedCount = createdCount--

            try {
                TraceCompat.beginSection("ALC onActivityDestroyed")
                lifecycleListeners.forEach {
                    it.onActivityDestroyed(activity)
                }
                activityCallbacks.forEach {
                    it.onDestroyed(activity)
                    it.onForegroundChanged(activity, lastCreatedCount, createdCount)
                }
            } finally {
                TraceCompat.endSection()
            }

            // Acts only when the destroyed activity is the current top. `clear()` empties the
            // referent but leaves `topActivityRef` non-null, so `topActivity` then returns null.
            if (topActivityRef != null && activity === topActivityRef!!.get()) {
                topActivityName = topActivityRef!!.get()?.javaClass?.name
                topActivityRef!!.clear()
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            val lastCreatedCount = createdCount++
            try {
                TraceCompat.beginSection("ALC onActivityCreated")
                lifecycleListeners.forEach {
                    it.onActivityCreated(activity, savedInstanceState)
                }
                activityCallbacks.forEach {
                    it.onCreated(activity)
                    it.onForegroundChanged(activity, lastCreatedCount, createdCount)
                }
            } finally {
                TraceCompat.endSection()
            }
        }

        /**
         * Only `lifecycleListeners` receive this event, because ActivityCallback has no save-state
         * hook.
         */
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            try {
                TraceCompat.beginSection("ALC onActivitySaveInstanceState")
                lifecycleListeners.forEach {
                    it.onActivitySaveInstanceState(activity, outState)
                }
            } finally {
                TraceCompat.endSection()
            }
        }

        fun addCallback(callback: ActivityCallback) {
            activityCallbacks.add(callback)
        }
    }

    /**
     * Every hook defaults to a no-op, so subclasses override only the events they need.
     */
    open class ActivityCallback {
        open fun onCreated(activity: Activity) {}
        open fun onDestroyed(activity: Activity) {}
        open fun onStarted(activity: Activity) {}
        open fun onStopped(activity: Activity) {}
        open fun onPaused(activity: Activity) {}
        open fun onResumed(activity: Activity) {}
        open fun onForegroundChanged(activity: Activity, lastForegroundCount: Int, currentForegroundCount: Int) {}
        open fun onVisibleChanged(activity: Activity, lastVisibleCount: Int, currentVisibleCount: Int) {}
    }

    open class ForegroundCallback : ActivityCallback() {

        /**
         * Fires only on the edges of the created count. With two activities, destroying one (2→1)
         * fires nothing, and destroying the other (1→0) calls `onForegroundExited`.
         */
        final override fun onForegroundChanged(activity: Activity, lastForegroundCount: Int, currentForegroundCount: Int) {
            if (lastForegroundCount == 0 && currentForegroundCount == 1) {
                onForegroundEntered()
            } else if (lastForegroundCount > 0 && currentForegroundCount == 0) {
                onForegroundExited()
            }
        }

        /**
         * Uses the same edge rule on the started count: 0→1 means visible entered and n→0 means
         * visible exited. The final override keeps subclasses on these four hooks.
         */
        final override fun onVisibleChanged(activity: Activity, lastVisibleCount: Int, currentVisibleCount: Int) {
            if (lastVisibleCount == 0 && currentVisibleCount == 1) {
                onVisibleEntered()
            } else if (lastVisibleCount > 0 && currentVisibleCount == 0) {
                onVisibleExited()
            }
        }

        open fun onVisibleEntered() {}
        open fun onForegroundEntered() {}
        open fun onVisibleExited() {}
        open fun onForegroundExited() {}
    }
}
