/*
 * Receives a progress value together with a duration, both as longs.
 */
package app.core

interface ProgressCallback {
    fun onProgress(progress: Long, duration: Long)
}
