/*
 * Supplies saved playback progress for a playable item by looking it up in the shared media
 * history storage.
 */
package app.core

import com.bilibili.player.history.NormalMediaHistoryStorage

class PlayableHistoryProvider : PlayableFactory<ProgressValue> {
    fun findHistory(keyId: String): ProgressValue? {
        // An empty key skips the storage lookup and yields no progress.
        if (keyId.isEmpty()) return null
        return NormalMediaHistoryStorage.instance.findRecord(keyId)
    }

    override fun create(playableParams: Video.PlayableParams): ProgressValue? {
        // The params' kind string is used as the history lookup key.
        return findHistory(playableParams.kind)
    }
}
