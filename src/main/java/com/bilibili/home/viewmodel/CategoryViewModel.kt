/*
 * Passes the query map to CategoryRepository and emits the filter cards once inside produceFlow; a
 * null result throws at !!.
 */
package com.bilibili.home.viewmodel

import androidx.lifecycle.ViewModel
import app.core.CategoryRepository
import app.core.produceFlow
import com.bilibili.model.CategoryFilterCardBean

class CategoryViewModel(private val repository: CategoryRepository) : ViewModel() {

    fun getCategoryFilterCards(map: Map<String, String>) = produceFlow<CategoryFilterCardBean> {
        emit(repository.fetchCategoryFilterCards(map)!!)
    }

}
