package app.core

import com.bilibili.player.core.media.interfaces.IMediaPlayAdapter

/**
 * Keeps the media play adapters that exist and which of them plays. One shown player plays at a
 * time: when a shown adapter becomes active, the other active shown adapters are told they are
 * shut down by others. Adapters of players that are not shown never displace or get displaced.
 */
class AdapterManager private constructor() {
    private class Entry(val listener: PlayerLifecycleListener, val visible: Boolean) {
        var active = false
    }

    private val entries = LinkedHashMap<IMediaPlayAdapter, Entry>()

    @Synchronized
    fun register(adapter: IMediaPlayAdapter, listener: PlayerLifecycleListener, visible: Boolean) {
        entries[adapter] = Entry(listener, visible)
    }

    fun unregister(adapter: IMediaPlayAdapter) {
        val entry = synchronized(this) { entries.remove(adapter) } ?: return
        entry.listener.onRelease(adapter)
    }

    fun activate(adapter: IMediaPlayAdapter) {
        val displaced = synchronized(this) {
            val entry = entries[adapter] ?: return
            entry.active = true
            if (!entry.visible) return
            entries.filter { (other, e) -> other !== adapter && e.active && e.visible }
                .onEach { it.value.active = false }
        }
        displaced.forEach { (other, e) -> e.listener.onMediaPlayerWillShutDownByOthers(other) }
    }

    companion object {
        private val INSTANCE = AdapterManager()

        @JvmStatic
        fun getInstance(): AdapterManager = INSTANCE
    }
}
