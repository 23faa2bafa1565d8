/*
 * Exposes season loading to a player screen: getBangumiSeason asks the repository for one season
 * by id, passing fourk through, and emits that result into the flow built by produceFlow.
 */
package com.bilibili.pgc.player

import androidx.lifecycle.ViewModel
import app.core.TvSubtitleRequest
import app.core.produceFlow
import com.bilibili.model.pgc.BangumiSeason
import kotlinx.coroutines.flow.Flow

class BangumiPlayerViewModel(
    private val repository: TvSubtitleRequest
) :
    ViewModel() {
    suspend fun getBangumiSeason(seasonId: String, fourk: Boolean): Flow<BangumiSeason> = produceFlow {
        emit(
            repository.getBangumiSeason(seasonId, fourk)
        )
    }
}
