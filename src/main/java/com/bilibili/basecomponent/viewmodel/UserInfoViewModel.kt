/*
 * Fetches user info for an access key from the user info repository and emits it once through a
 * flow built by produceFlow.
 */
package com.bilibili.basecomponent.viewmodel

import androidx.lifecycle.ViewModel
import app.core.Flow
import app.core.UserInfoRepository
import app.core.produceFlow
import com.bilibili.model.login.UserInfo

class UserInfoViewModel(private val repository: UserInfoRepository) : ViewModel() {

    fun getUserInfo(access_key: String): Flow<UserInfo> {

        return produceFlow {
            // The !! throws NullPointerException instead of emitting a null result.
            emit(repository.fetchUserInfo(access_key)!!)
        }
    }
}
