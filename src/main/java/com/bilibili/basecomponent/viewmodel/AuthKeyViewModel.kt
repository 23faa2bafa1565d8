/*
 * Exposes the repository's fetchAuthKey result as a Flow via produceFlow, emitting one AuthKey per
 * collection.
 */
package com.bilibili.basecomponent.viewmodel

import androidx.lifecycle.ViewModel
import app.core.PassportRepository
import app.core.produceFlow
import com.bilibili.model.login.AuthKey
import kotlinx.coroutines.flow.Flow

class AuthKeyViewModel(private val repository: PassportRepository) : ViewModel() {

    fun getAuthKey(): Flow<AuthKey> = produceFlow {
        emit(repository.fetchAuthKey())
    }
}
