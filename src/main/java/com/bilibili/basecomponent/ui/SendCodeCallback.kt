package com.bilibili.basecomponent.ui

import app.core.ApiCall
import app.core.ApiCallback
import app.core.HttpResponse
import app.core.StringIds2
import app.core.TokenManager
import com.bilibili.error.BiliException
import com.bilibili.model.login.CaptchaKey

class SendCodeCallback(private val fragment: PhoneLoginFragment) :
    ApiCallback<CaptchaKey> {

    override fun onFailure(call: ApiCall<CaptchaKey>, t: Throwable) {
        fragment.timerOf()?.cancel()
        if (fragment.isAliveAttached()) fragment.bindingOf().helpText.text = fragment.getString(StringIds2.resendCodeLabel)
        if (t is BiliException) {
            if (fragment.isAliveAttached()) fragment.bindingOf().sendCodeText.text = t.errorMsg
        }
    }

    override fun onResponse(call: ApiCall<CaptchaKey>, response: HttpResponse<CaptchaKey>) {
        val captchaKey = response.body()
        // login() reads this back through TokenManager.getAccessKey(). A response without data
        // stores null.
        TokenManager.accessKey = captchaKey?.captcha_key
    }
}
