/*
 * Fetches category filters for ogvType, which may be null, and emits them once inside produceFlow;
 * a null response throws at !!.
 */
package com.bilibili.home.viewmodel

import androidx.lifecycle.ViewModel
import app.core.produceFlow
import com.bilibili.model.FilterBean

class FilterViewModel(private val repository: app.core.CategoryRepository) : ViewModel() {
    fun getCategoryFilters(ogvType: String?) = produceFlow<FilterBean> {
        emit(repository.fetchCategoryFilters(ogvType)!!)
    }
}
