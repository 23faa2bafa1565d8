/*
 * Serializable wrapper for one nullable qr_url string; @Keep keeps code shrinking from removing
 * the class.
 */
package com.bilibili.model.login

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class QrCodeUrl(
    var qr_url: String?
)
