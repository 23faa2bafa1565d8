package app.core

import android.util.Log
import com.bilibili.model.ugc.UgcView
import com.bilibili.player.datasource.CommonData
import com.bilibili.player.datasource.ugc.UgcData

/**
 * The UGC data source: one video (the bound UgcView) with one playable, the video itself,
 * resolved by its aid from its start progress.
 */
class UgcPlayableItem : CachingDataSource() {
    private var view: UgcView? = null

    override fun sourceType() = 2

    override fun buildPlaylist(): Playlist? {
        val ugc = view ?: return null
        val video = Video().apply {
            extra = ugc
            id = ugc.aid
            type = 3
            progress = getProgressMs()
        }
        val item = PlayerInfo().apply {
            title = ugc.aid
            title2 = ugc.title
            sourceUrl = "vupload"
            quality = 64
            pageIndex = 0
            setPlayerConfig(currentPlayerConfig())
            setHasCachedDanmaku(isDanmakuCacheEnabled())
        }
        return Playlist(video, listOf(item)).also { setCurrentPlaylist(it) }
    }

    fun bindData(data: CommonData) {
        // progress is in seconds and kept in milliseconds.
        setProgressMs(data.progress * 1000)
        if (data is UgcData) {
            view = data.season
        }
        setHome(data.home)
        setExtraInfoParam(data.extraInfoParam)
        setPlayerForceParam(data.playerForceParam)
        setDataChanged(true)
    }

    override fun episodeCount(video: Video): Int {
        val count = if (view == null) 0 else 1
        Log.d(TAG, "ugc episodes size$count")
        return count
    }

    companion object {
        private const val TAG = "UgcPlayableItem"
    }
}
