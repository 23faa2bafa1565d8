/*
 * Wraps the passport repository's token lookup for a scan ticket in a flow built by produceFlow,
 * which emits the single fetched token.
 */
package com.bilibili.basecomponent.viewmodel

import androidx.lifecycle.ViewModel
import app.core.Flow
import app.core.PassportRepository
import app.core.produceFlow
import com.bilibili.model.login.Token

class ScanTokenViewModel(private val repository: PassportRepository) : ViewModel() {

    fun getToken(ticket: String): Flow<Token> {

        return produceFlow {
            emit(repository.fetchToken(ticket))
        }
    }
}
