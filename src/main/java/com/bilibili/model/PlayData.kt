/*
 * Sealed base type for the content that Play.data can hold.
 */
package com.bilibili.model

sealed class PlayData
