package app.core

import com.bilibili.api.base.apiService
import com.bilibili.model.CategoryFilterCardBean
import com.bilibili.model.FilterBean

/** The genre (category) pages' data: the filters of an OGV type and the cards they select. */
class CategoryRepository {

    suspend fun fetchCategoryFilters(ogvType: String?): FilterBean? =
        apiService.categoryApi.fetchFilters(ogvType)

    /** [map] holds page_num, page_size, ogv_type and one entry per chosen filter. */
    suspend fun fetchCategoryFilterCards(map: Map<String, String>): CategoryFilterCardBean? =
        apiService.categoryApi.fetchCards(map)
}
