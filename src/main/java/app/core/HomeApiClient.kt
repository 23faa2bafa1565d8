/*
 * Thin client that fetches the home data through the shared apiService, passing the fourk flag
 * through unchanged.
 */
package app.core

import com.bilibili.api.base.apiService
import com.bilibili.model.HomeBean

class HomeApiClient {
    suspend fun fetchHome(fourk: Boolean): HomeBean? {
        return apiService.homeApi.fetchHome(fourk)
    }
}
