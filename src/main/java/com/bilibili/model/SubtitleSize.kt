/*
 * Immutable pairing of an integer subtitle size with its name.
 */
package com.bilibili.model

data class SubtitleSize(
    val size: Int,
    val name: String,
)
