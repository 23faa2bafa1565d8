/*
 * Resolves the default country entry by matching defaultId, as a "name+code" string, an index or
 * an item, falling back to the first entry.
 */
package com.bilibili.model.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CountryCode(@SerialName("default_id") var defaultId: Int?, var list: List<CountryCodeItem>?) {

    fun findDefaultCode(): String {
        list?.find {
            it.id == defaultId
        }?.let {
            return "${it.country_name}+${it.code}"
        }
        // With no id match, the first entry is used; a null or empty list gives an empty string.
        list?.takeIf { it.isNotEmpty() }?.get(0)?.let {
            return "${it.country_name}+${it.code}"
        }
        return ""
    }

    fun findDefaultSelectedPosition(): Int {
        list?.forEachIndexed { index, item ->
            if (item.id == defaultId) {
                return index
            }
        }
        return 0
    }

    fun findDefaultSelectedItem(): CountryCodeItem? {
        // The size check guards the fallback index 0 when the list is empty or null.
        if ((list?.size ?: 0) > findDefaultSelectedPosition()) {
            return list?.get(findDefaultSelectedPosition())
        }
        return null
    }
}
