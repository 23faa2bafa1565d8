/*
 * Turns the bound Bangumi season into a cached Playlist of per-episode PlayerInfo entries for the
 * player. bindData must run first: it clears the cache, stores progress and player parameters, and
 * sets the season that buildPlaylist and episodeCount read. buildPlaylist builds one Video for the
 * season plus one item per episode, caches the result by season and registers it as the current
 * playlist.
 */
package app.core

import android.util.Log
import com.bilibili.model.pgc.BangumiSeason
import com.bilibili.player.datasource.CommonData
import com.bilibili.player.datasource.pgc.BangumiData

class BangumiDataSource : CachingDataSource() {
    /**
     * Reading this before bindData has received a BangumiData with a non-null season throws,
     * because it is lateinit. A later bindData without a season keeps the previous one.
     */
    private lateinit var mAutoPlayCard: BangumiSeason

    private val playlistCache = hashMapOf<BangumiSeason, Playlist>()

    override fun sourceType() = 1
    override fun buildPlaylist(): Playlist? {
        // A cache hit returns the stored playlist without calling setCurrentPlaylist again.
        if (playlistCache.contains(mAutoPlayCard)) {
            return playlistCache[mAutoPlayCard]
        }
        val video = Video().apply {
            extra = mAutoPlayCard
            id = mAutoPlayCard.season_id.toString()
            type = 11
            progress = getProgressMs()
        }
        val items = mutableListOf<PlayerInfo>()
        // A null episode list gives an empty item list. Each item's page index is its position in
        // seasonAllEpisodes.
        mAutoPlayCard.seasonAllEpisodes?.forEachIndexed { index, bangumi ->
            items.add(PlayerInfo().apply {
                url = mAutoPlayCard.season_id.toString()
                name = bangumi.episode_id.toString()
                setPageIndex(index)
                setQualityLabel(bangumi.short_title)
                setSourceTag(bangumi.short_title)
                setTitle2(mAutoPlayCard.title)
                setPreviewFlag(true)
                sourceUrl = "bangumi"
                flags = 0
                setCacheLevel(2)
                setQuality2(1)
                quality = 64
                setHasCachedDanmaku(isDanmakuCacheEnabled())
                setPlayerConfig(currentPlayerConfig())
                setPlaybackExtra(currentPlaybackExtra())
                setSessionTag(bangumi.badge)
            })
        }
        return Playlist(video, items).apply {
            playlistCache[mAutoPlayCard] = this
            setCurrentPlaylist(this)
        }
    }

    fun bindData(data: CommonData) {
        playlistCache.clear()
        // Progress is multiplied by 1000, so 12 becomes 12000.
        setProgressMs(data.progress * 1000)
        if (data is BangumiData) {
            data.season?.let { mAutoPlayCard = it }
        }
        setHome(data.home)
        setExtraInfoParam(data.extraInfoParam)
        setPlayerForceParam(data.playerForceParam)
        setDataChanged(true)
    }

    override fun episodeCount(video: Video): Int {
        val size = mAutoPlayCard.seasonAllEpisodes?.size ?: 0
        Log.d(TAG, "season all episodes size$size")
        return size
    }

    companion object {
        private const val TAG = "BangumiPlayerDataSource"
    }
}
