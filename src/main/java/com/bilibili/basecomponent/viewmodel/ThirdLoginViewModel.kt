/*
 * Exposes third-party login as a flow: app id, social type and code pass unchanged, nulls
 * included, to the passport repository, and its token is emitted once.
 */
package com.bilibili.basecomponent.viewmodel

import androidx.lifecycle.ViewModel
import app.core.Flow
import app.core.PassportRepository
import app.core.produceFlow
import com.bilibili.model.login.ThirdToken

class ThirdLoginViewModel(private val repository: PassportRepository) : ViewModel() {

    fun thirdLogin(appId: String?, snsType: String?,code: String?): Flow<ThirdToken> {
        return produceFlow {
            emit(repository.fetchThirdToken(appId,snsType, code))
        }
    }
}
