package app.core

import android.os.Looper

class PlayerResolveService : ResolveRepository {
    private lateinit var mPlayerContainer: PlayerContainer
    private var resolver: MediaResolveManager? = null
    private var looper: Looper? = null

    override fun attachContainer(playerContainer: PlayerContainer) {
        this.mPlayerContainer = playerContainer
        // The manager is bound to the core's looper. With no looper, resolver stays null, so every
        // call below does nothing or returns "".
        looper = playerContainer.getPlayerCore().getLooper()
        looper?.let {
            resolver = MediaResolveManager(it, ThreadPools.playerExecutor)
        }
    }

    override fun onStart2(bundle: PlayerBundle?) {
        Logger2.e("PlayerResolveService", "onStart()")
        resolver?.start()
    }

    override fun onStop2() {
        Logger2.e("PlayerResolveService", "onStop()")
        resolver?.stop()
    }

    override fun removeEntry(entryId: String) {
        Logger2.e("PlayerResolveService", "cancel()")
        resolver?.cancel(entryId)
    }

    override fun resolve2(entry: ResolveEntry): String {
        Logger2.e("PlayerResolveService", "resolve()")
        // If the core's looper changed since attach, the manager is rebuilt so resolve runs
        // against the looper the core reports now.
        val currentLooper = mPlayerContainer.getPlayerCore().getLooper()
        if (currentLooper != looper) {
            looper = currentLooper
            resolver = MediaResolveManager(currentLooper, ThreadPools.playerExecutor)
        }
        // Empty string when no resolver exists.
        return resolver?.startResolve(entry) ?: ""
    }

    override fun resolveSync2(entry: ResolveEntry, timeoutMs: Long): String {
        Logger2.e("PlayerResolveService", "resolveSync()")
        return resolver?.resolveSync(entry, timeoutMs) ?: ""
    }

    companion object
}
