/*
 * Builds V2Param bundles that open a player for a bangumi season or for a UGC view. Both methods
 * create PlayerParams with a landscape-fullscreen ContainerConfig. They fill the matching data
 * object with its business type, season, start progress and event bus, enable the default preload
 * strategy and turn home off. The result packs that data with the container view and the listener.
 */
package app.core

import android.view.ViewGroup
import com.bilibili.model.pgc.BangumiSeason
import com.bilibili.model.ugc.UgcView
import com.bilibili.player.constant.BusinessType
import com.bilibili.player.container.config.ControlContainerType
import com.bilibili.player.datasource.pgc.BangumiData
import com.bilibili.player.datasource.ugc.UgcData
import com.bilibili.player.event.PlayerEventBus

object PlayerSessionFactory {

    fun createBangumiPlayer(
        epId: String,
        player: ViewGroup,
        season: BangumiSeason,
        bus: PlayerEventBus?,
        observer: PlayerListener?,
        playIndex: Int,
    ): V2Param {
        val params = PlayerParams()
        val config = ContainerConfig()
        config.setContainerType(ControlContainerType.LANDSCAPE_FULLSCREEN)
        params.config = config
        val data = BangumiData();
        data.mType = BusinessType.TYPE_PGC
        data.season = season
        // The saved time is used only when epId equals last_ep_id. A different episode, or a null
        // user_status, progress or last_time, starts at 0. For example, epId "12" with last_ep_id
        // "12" and last_time 300 gives 300.
        val lastTime = if (epId == season.user_status?.progress?.last_ep_id) {
            season.user_status?.progress?.last_time?:0
        } else {
            0;
        }
        data.progress = lastTime
        data.itemIndex = playIndex
        data.mPlayerEventBus = bus
        data.mEnableDefaultPreloadStrategy = true;
        data.home = false;
        return V2Param(
            player, data, observer, params
        )
    }

    fun createUgcPlayer(
        player: ViewGroup,
        season: UgcView,
        bus: PlayerEventBus?,
        observer: PlayerListener?,
    ): V2Param {
        val params = PlayerParams()
        val config = ContainerConfig()
        config.setContainerType(ControlContainerType.LANDSCAPE_FULLSCREEN)
        params.config = config
        val data = UgcData();
        data.mType = BusinessType.TYPE_UGC
        data.season = season
        // UGC progress is copied from season.progress with no episode check.
        data.progress = season.progress
        data.mPlayerEventBus = bus
        data.mEnableDefaultPreloadStrategy = true;
        data.home = false;
        return V2Param(
            player, data, observer, params
        )
    }


}
