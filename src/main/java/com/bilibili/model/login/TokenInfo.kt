/*
 * Serializable token details; mid alone has a default, zero, when decoding omits it.
 */
package com.bilibili.model.login

import kotlinx.serialization.Serializable

@Serializable
data class TokenInfo(
    val mid: Long? = 0L,
    val access_token: String?,
    val refresh_token: String?,
    val expires_in: Long?,
)
