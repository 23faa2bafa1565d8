/*
 * Serializable holder for a single nullable captcha key string.
 */
package com.bilibili.model.login

import kotlinx.serialization.Serializable

@Serializable
data class CaptchaKey(val captcha_key: String?)
