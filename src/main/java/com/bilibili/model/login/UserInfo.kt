/*
 * Serializable pair of non-null nickname and head_img strings, both required when decoding.
 */
package com.bilibili.model.login

import kotlinx.serialization.Serializable

@Serializable
data class UserInfo(
    val nickname: String,
    val head_img: String,
)
