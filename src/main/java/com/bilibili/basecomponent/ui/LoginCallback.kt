/*
 * Receives the reply to the SMS login request from PhoneLoginFragment.login and passes the outcome
 * to the parent fragment, if it implements LoginContract. Failures and nonzero statuses call
 * onLoginFailed("sms"), while status 0 stops the countdown, saves the token and calls
 * onLoginSuccess.
 */
package com.bilibili.basecomponent.ui

import app.core.LoginContract
import app.core.TokenManager
import com.bilibili.error.BiliException
import com.bilibili.model.login.Token
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginCallback(private val fragment: PhoneLoginFragment) :
    Callback<Token> {

    override fun onFailure(call: Call<Token>, t: Throwable) {
        fragment.timerOf()?.cancel()
        if (t is BiliException) {
            if (fragment.isAliveAttached()) fragment.bindingOf().sendCodeText.text = t.errorMsg
        }

        (fragment.parentFragment as? LoginContract)?.onLoginFailed("sms")
    }

    override fun onResponse(call: Call<Token>, response: Response<Token>) {
        response.body()?.let {
            // Status 0 counts as success. A null body calls neither callback, and a nonzero status
            // leaves the resend countdown running.
            if (it.status == 0) {
                fragment.timerOf()?.cancel()
                TokenManager.saveToken(it.token_info)
                // The first parameter keeps its default value
                (fragment.parentFragment as? LoginContract)?.onLoginSuccess(loginMethod = "sms")
            } else {
                (fragment.parentFragment as? LoginContract)?.onLoginFailed("sms")
            }

        }
    }
}
