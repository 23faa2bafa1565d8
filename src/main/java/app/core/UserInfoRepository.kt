package app.core

import com.bilibili.api.base.apiService
import com.bilibili.model.login.UserInfo

/** The signed-in user's profile, read with the user's access key. */
class UserInfoRepository {

    suspend fun fetchUserInfo(access_key: String): UserInfo? =
        apiService.loginApi.getUserInfo(access_key)
}
