/*
 * Serializable holder for a nullable list of Filter objects.
 */
package com.bilibili.model

import kotlinx.serialization.Serializable

@Serializable
data class FilterBean(
    var filters: List<Filter>?
)
