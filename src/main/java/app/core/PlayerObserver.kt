package app.core

/**
 * Receives progress changes as a percentage.
 */
interface PlayerObserver {
    /**
     * name: onProgress
     * desc: 进度发生变化时回调。
     */
    fun onProgress(percent: Int)
}
