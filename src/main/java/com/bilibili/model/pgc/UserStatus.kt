/*
 * Serializable holder of an optional Progress, which has no default and so must appear when
 * decoding.
 */
package com.bilibili.model.pgc

import kotlinx.serialization.Serializable

@Serializable
data class UserStatus(
    val progress: Progress?
)
