package app.core

import com.bilibili.player.history.NormalMediaHistoryStorage

/** The play delegates' default storage: a playable's saved progress from the player's history. */
object DefaultStorage : MediaStorage<ProgressValue> {
    override fun create(playableParams: Video.PlayableParams): ProgressValue? =
        NormalMediaHistoryStorage.instance.create(playableParams)
}
