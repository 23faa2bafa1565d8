/*
 * Serializable login response pairing a nullable status with nullable TokenInfo details.
 */
package com.bilibili.model.login

import kotlinx.serialization.Serializable

@Serializable
data class Token(
    val status: Int?,
    val token_info: TokenInfo?,
)
