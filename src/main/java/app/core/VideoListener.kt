package app.core

import com.bilibili.player.resource.MediaResource

/**
 * Asked by the player core for a fresh media resource when the player can no longer play the
 * current one; reason is the player's asset-update reason (1 url expired, 2 network changed,
 * 3 error, 4 live). Null means none could be had.
 */
interface VideoListener {
    fun resolveResource(reason: Int): MediaResource?
}
