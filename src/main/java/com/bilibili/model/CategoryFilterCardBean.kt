/*
 * A serializable list of cards with a nullable hasMore flag.
 */
package com.bilibili.model

import kotlinx.serialization.Serializable

@Serializable
data class CategoryFilterCardBean(
    var cards: List<Card>?, var hasMore: Boolean?
)
