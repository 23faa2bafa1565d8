package com.bilibili.basecomponent.viewmodel

import androidx.lifecycle.ViewModel
import app.core.DataFlow
import app.core.PassportRepository
import app.core.produceFlow
import com.bilibili.model.login.AuthKey

class AuthKeyViewModel(private val repository: PassportRepository) : ViewModel() {

    /**
     * Each call builds its own flow, and no auth key is cached here.
     */
    fun getAuthKey(): DataFlow<AuthKey> = produceFlow {
        emit(repository.fetchAuthKey())
    }
}
