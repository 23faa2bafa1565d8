/*
 * A serializable wrapper around a nullable, mutable list of Card items.
 */
package com.bilibili.model

import kotlinx.serialization.Serializable

@Serializable
data class TempData(
    var items: MutableList<Card>?
)
