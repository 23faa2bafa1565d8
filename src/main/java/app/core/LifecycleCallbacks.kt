/*
 * Provides optional start and stop hooks, both of which do nothing by default.
 */
package app.core

interface LifecycleCallbacks {
    fun onStart() {
    }

    fun onStop() {
    }
}
