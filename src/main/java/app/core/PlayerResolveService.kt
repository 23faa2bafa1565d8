/*
 * Adapts a MediaResolveManager to the ResolveRepository lifecycle. setPlayerContainer must run
 * first: it stores the container and builds the manager on the core service's looper. onCreate
 * starts the manager and onDestroy stops it. Async resolves rebuild the manager whenever the core
 * service's looper has changed. Sync resolves and removals use whichever manager exists. With no
 * manager, both resolve calls return an empty string.
 */
package app.core

import tv.danmaku.android.log.BLog

import android.os.Looper

class PlayerResolveService : ResolveRepository {
    /**
     * lateinit, so calling resolve2 before setPlayerContainer throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPlayerContainer: PlayerContainer
    private var resolver: MediaResolveManager? = null
    private var looper: Looper? = null

    override fun setPlayerContainer(playerContainer: PlayerContainer) {
        this.mPlayerContainer = playerContainer
        looper = playerContainer.playerCoreService.looper
        looper?.let {
            resolver = MediaResolveManager(it, ThreadPools.playerExecutor)
        }
    }

    override fun onCreate(bundle: PlayerBundle?) {
        BLog.e("PlayerResolveService", "onStart()")
        resolver?.start()
    }

    override fun onDestroy() {
        BLog.e("PlayerResolveService", "onStop()")
        resolver?.stop()
    }

    override fun removeEntry(entryId: String) {
        BLog.e("PlayerResolveService", "cancel()")
        resolver?.cancel(entryId)
    }

    override fun resolve2(entry: TaskGroup): String {
        BLog.e("PlayerResolveService", "resolve()")
        val currentLooper = mPlayerContainer.playerCoreService.looper
        // The old manager is stopped before its replacement is created and started on the new
        // looper, so only one manager stays active.
        if (currentLooper != looper) {
            resolver?.stop()
            looper = currentLooper
            resolver = MediaResolveManager(currentLooper, ThreadPools.playerExecutor)
            resolver?.start()
        }
        return resolver?.startResolve(entry) ?: ""
    }

    override fun resolveSync2(entry: TaskGroup, timeoutMs: Long): String {
        BLog.e("PlayerResolveService", "resolveSync()")
        return resolver?.resolveSync(entry, timeoutMs) ?: ""
    }

    companion object
}
