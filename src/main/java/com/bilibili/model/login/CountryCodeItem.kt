/*
 * Serializable country entry with nullable name, id, numeric code and country_name fields.
 */
package com.bilibili.model.login

import kotlinx.serialization.Serializable

@Serializable
data class CountryCodeItem(
    var name: String?,
    var id: Int?,
    var code: Int?,
    var country_name: String?
)
