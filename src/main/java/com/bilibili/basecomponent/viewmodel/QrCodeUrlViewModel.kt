/*
 * Exposes the repository's fetchQrCodeUrl result as a Flow via produceFlow, emitting one QrCodeUrl
 * per collection.
 */
package com.bilibili.basecomponent.viewmodel

import androidx.lifecycle.ViewModel
import app.core.PassportRepository
import app.core.produceFlow
import com.bilibili.model.login.QrCodeUrl
import kotlinx.coroutines.flow.Flow

class QrCodeUrlViewModel(private val repository: PassportRepository) : ViewModel() {

    fun getQrCodeUrl(): Flow<QrCodeUrl> = produceFlow {
        emit(repository.fetchQrCodeUrl())
    }
}
