/*
 * Creates a ChronosRunner on a background executor, passes it to localLoader.loadPackage, and
 * hands the loaded ChronosPackageHolder to the registered callback on the UI thread. Each resolve
 * cancels the prior token, so an older chain's delivery step is skipped if it has not run yet;
 * release cancels both tokens and drops the callback.
 */
package app.core

import bolts.CancellationTokenSource as CancelTokenSource
import bolts.Continuation as TaskContinuation
import bolts.Task as TaskFuture
import tv.danmaku.android.log.BLog

class ChronosResolver() {

    /**
     * Token of the latest resolve; it is cancelled when the next resolve starts or on release.
     */
    private var currentTask: CancelTokenSource? = null
    private var previousTask: CancelTokenSource? = null
    private var callback: ResolveCallback? = null
    val localLoader: DanmakuPackageLoader = DanmakuPackageLoader()

    interface ResolveCallback {
        fun onResolved(result: ChronosPackageHolder, workId: String, videoId: String)
    }

    fun release() {
        currentTask?.cancel()
        previousTask?.cancel()
        previousTask = null
        currentTask = null
        callback = null
    }

    fun setCallback(cb: ResolveCallback) {
        callback = cb
    }

    fun resolve(workId: String, videoId: String) {
        currentTask?.cancel()

        val tokenSource = CancelTokenSource()
        currentTask = tokenSource

        TaskFuture.callInBackground({ createRunner() }, tokenSource.token)
            .continueWithTask { task -> loadLocalPackage(this, task) }
            .continueWith(object : TaskContinuation<ChronosPackageHolder, Unit> {
                override fun then(task: TaskFuture<ChronosPackageHolder>) {
                    // Cancelled or failed chains deliver nothing, so the callback only ever
                    // receives a loaded holder.
                    if (task.isCancelled() || task.isFaulted()) return
                    callback?.onResolved(task.result, workId, videoId)
                }
            }, TaskFuture.UI_THREAD_EXECUTOR, tokenSource.token)
    }

    companion object {
        /**
         * Construction failures are logged and turned into null, so the chain goes on and
         * loadPackage receives null.
         */
        private fun createRunner(): ChronosRunner? {
            return try {
                ChronosRunner()
            } catch (e: Exception) {
                BLog.e("ChronosApiResolver", "viewprogress request error ${e.message}")
                null
            }
        }

        private fun loadLocalPackage(resolver: ChronosResolver, task: TaskFuture<ChronosRunner?>): TaskFuture<ChronosPackageHolder> {
            BLog.d("ChronosApiResolver", "use LocalPackageLoader")
            return resolver.localLoader.loadPackage(task.result, resolver.currentTask!!.token)
        }
    }
}
