/*
 * Exposes season details from TvSubtitleRequest as a cold Flow that emits one BangumiSeason per
 * collection.
 */
package com.bilibili.pgc.detail

import androidx.lifecycle.ViewModel
import app.core.TvSubtitleRequest
import com.bilibili.model.pgc.BangumiSeason
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class BangumiDetailViewModel(private val repository: TvSubtitleRequest, ) : ViewModel() {
    /**
     * Nothing is requested until collection; each collector repeats getSeasonDetail, and its
     * failures reach the collector.
     */
    fun getDetail(seasonId: String, fourk: Boolean): Flow<BangumiSeason> = flow {
        emit(repository.getSeasonDetail(seasonId, fourk))
    }
}
