/*
 * Exposes the repository's country code as a Flow via produceFlow; the non-null assertion throws
 * if the repository returns null.
 */
package com.bilibili.basecomponent.viewmodel

import androidx.lifecycle.ViewModel
import app.core.CountryCodeRepository
import app.core.produceFlow
import com.bilibili.model.login.CountryCode
import kotlinx.coroutines.flow.Flow

class CountryCodeViewModel(private val repository: CountryCodeRepository) : ViewModel() {

    fun getCountryCode(): Flow<CountryCode> = produceFlow {
        emit(repository.fetchCountryCode()!!)
    }
}
