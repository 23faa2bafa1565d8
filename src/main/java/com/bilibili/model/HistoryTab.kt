/*
 * Serializable wrapper holding a nullable list of Tab objects.
 */
package com.bilibili.model

import kotlinx.serialization.Serializable

@Serializable
data class HistoryTab(
    var tabs: List<Tab>?
)
