package app.core

/**
 * The report parameters of what the player plays now ([VideoPlaybackDirector]'s current playable),
 * in the fields the heartbeat, click and history reports read: [Video.VideoMeta.title] the aid
 * (UGC), [Video.VideoMeta.region] the season id and [Video.VideoMeta.tag] the episode id (OGV),
 * [Video.VideoMeta.referer] the type (3 UGC, 4 OGV), [Video.VideoMeta.rank] the page's spmid.
 */
class PlayableReportParams(private val director: VideoPlaybackDirector) : CommonParamsFetcher {
    override fun fetch(): Video.VideoMeta? {
        val playable = director.getCurrentPlayableParamsV2() ?: return null
        val ogv = playable.sourceUrl == OGV_SOURCE
        return playable.playerType.apply {
            referer = if (ogv) 4 else 3
            if (ogv) {
                title = ""
                region = playable.url ?: ""
                tag = playable.name ?: ""
            }
            rank = if (ogv) "bstar-tv.pgc-video-play.0.0" else "bstar-tv.ugc-video-play.0.0"
        }
    }

    private companion object {
        /** The source of the playables of a season (BangumiDataSource). */
        const val OGV_SOURCE = "bangumi"
    }
}
