package app.core

import com.bilibili.player.resource.MediaResource

/** Told whenever the player core takes a new media resource (null when it drops one). */
interface MediaResourceObserver {
    fun onResourceChanged(resource: MediaResource?)
}
