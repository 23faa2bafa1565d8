/*
 * Passes the fourk flag straight to HomeApiClient and emits the home data once inside produceFlow;
 * null throws at !!.
 */
package com.bilibili.home.viewmodel

import androidx.lifecycle.ViewModel
import app.core.HomeApiClient
import app.core.produceFlow
import com.bilibili.model.HomeBean

class HomeViewModel(private val repository: HomeApiClient) : ViewModel() {

    fun getHome(fourk: Boolean) = produceFlow<HomeBean> {
        emit(repository.fetchHome(fourk)!!)
    }
}
