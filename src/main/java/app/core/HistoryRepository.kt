/*
 * Passes calls through to the shared apiService history API. Both suspend calls return nullable
 * models, with filters and cursor unchanged. reportProgress returns a Retrofit Call that the
 * caller must execute or enqueue.
 */
package app.core

import com.bilibili.api.base.Empty
import com.bilibili.api.base.apiService
import com.bilibili.body.HistoryProgressParams
import com.bilibili.model.HistoryTab
import com.bilibili.model.PlayHistory
import retrofit2.Call

class HistoryRepository {
    suspend fun fetchHistoryTab(): HistoryTab? = apiService.historyApi.fetchHistoryTab()

    suspend fun fetchPlayHistory(
        history_type: String?,
        sub_type: String?,
        cursor: Long?,
        ps: String?
    ): PlayHistory? = apiService.historyApi.fetchHistory(history_type, sub_type, cursor, ps)

    fun reportProgress(heartbeatParams: HistoryProgressParams): Call<Empty> =
        apiService.historyApi.addHistory(heartbeatParams)
}
