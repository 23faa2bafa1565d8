/*
 * Holds named objects and named factory lambdas in two ArrayMaps. clear empties both after
 * checkMainThread has passed. Off the main looper, checkMainThread throws IllegalStateException.
 */
package app.core

import android.os.Looper
import android.util.ArrayMap

import androidx.annotation.MainThread

internal class ObjectRegistry {val objects: MutableMap<String, Any> = createMap()

    val callbacks: MutableMap<String, (() -> Any)> = createMap()

    @MainThread
    fun clear() {
        checkMainThread()
        objects.clear()
        callbacks.clear()
    }

    fun checkMainThread() {
        // Compares the caller's looper with the main one, so threads that have no looper fail as
        // well.
        check(Looper.myLooper() == Looper.getMainLooper()) { "Should (un)register instance on main thread!" }
    }

    private fun <T : Any> createMap(): MutableMap<String, T> {
        return ArrayMap()
    }
}
