/*
 * Prefixes a password with the hash and encrypts it with the stored public key.
 */
package com.bilibili.model.login

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class AuthKey(
    var hash: String?,
    var key: String?
) {
    fun encrypt(plain: String?): String {
        // A null key returns an empty string; the PEM header and footer are stripped before
        // encrypting.
        return key?.let {
            RSAEncryptor.encrypt2Base64(plain, it.replaceFirst("""-----BEGIN PUBLIC KEY-----\n""".toRegex(), "").replace("\n-----END PUBLIC KEY-----\n", ""))
        } ?: ""
    }

    fun encryptPassword(plainPassword: String): String {
        return encrypt(hash + plainPassword)
    }
}
