/*
 * Implements Preloadable with an empty key, a non-persistent flag and a no-op release. strategy
 * reads a weak reference that was created holding null.
 */
package app.core

import com.bilibili.player.cache.IMediaPreloadStrategy
import java.lang.ref.WeakReference

class PreloadStrategyRef : Preloadable {
    override val key: String = ""
    private val strategyRef: WeakReference<IMediaPreloadStrategy> = WeakReference(null)
    override val isPersistent: Boolean = false

    val strategy: IMediaPreloadStrategy?
        get() = strategyRef.get()

    override fun release() {
    }
}
