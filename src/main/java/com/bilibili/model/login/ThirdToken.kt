/*
 * Serializable wrapper holding a single nullable oauth2_login value of type Token.
 */
package com.bilibili.model.login

import kotlinx.serialization.Serializable

@Serializable
data class ThirdToken(
    val oauth2_login: Token?
)
