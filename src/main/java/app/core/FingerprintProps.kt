/*
 * Fills a map through Bridge.property and returns it, or an empty map if that call reports
 * failure.
 */
package app.core

import com.bilibili.lib.biliid.internal.fingerprint.data.Bridge

fun collectFingerprintProperties(): Map<String, String> {
    val properties = hashMapOf<String, String>()
    val isSuccess = Bridge.property(properties)
    return if (isSuccess) properties else emptyMap()
}
