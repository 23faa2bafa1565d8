package com.bilibili.pgc.player

import androidx.lifecycle.ViewModel
import app.core.KFlow
import app.core.TvSubtitleRequest
import app.core.produceFlow
import com.bilibili.model.pgc.BangumiSeason

class BangumiPlayerViewModel(
    private val repository: TvSubtitleRequest
) :
    ViewModel() {
    suspend fun getBangumiSeason(seasonId: String, fourk: Boolean): KFlow<BangumiSeason> = produceFlow {
        emit(
            repository.getBangumiSeason(seasonId, fourk)
        )
    }
}
