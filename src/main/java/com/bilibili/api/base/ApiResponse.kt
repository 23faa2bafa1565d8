/*
 * Serializable envelope pairing an optional payload with a response code and message.
 */
package com.bilibili.api.base

import kotlinx.serialization.Serializable

@Serializable
data class ApiResponse<T>(
    val data: T? = null,
    val code: Int,
    val message: String
)
