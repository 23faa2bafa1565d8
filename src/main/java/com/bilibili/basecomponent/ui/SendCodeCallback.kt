/*
 * Handles the reply to the SMS-code request. On failure it ends the countdown and shows any
 * BiliException message. On a reply it stores captcha_key in TokenManager.accessKey, which login
 * sends later.
 */
package com.bilibili.basecomponent.ui

import app.core.TokenManager
import com.bilibili.error.BiliException
import com.bilibili.model.login.CaptchaKey
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendCodeCallback(private val fragment: PhoneLoginFragment) :
    Callback<CaptchaKey> {

    override fun onFailure(call: Call<CaptchaKey>, t: Throwable) {
        fragment.stopCountdown()
        if (t is BiliException) {
            if (fragment.isAliveAttached()) fragment.bindingOf().sendCodeText.text = t.errorMsg
        }
    }

    override fun onResponse(call: Call<CaptchaKey>, response: Response<CaptchaKey>) {
        val captchaKey = response.body()
        // A null body writes null over any earlier key.
        TokenManager.accessKey = captchaKey?.captcha_key
    }
}
