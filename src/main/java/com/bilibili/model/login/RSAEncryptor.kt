package com.bilibili.model.login

import android.util.Base64
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * Encrypts login values for the passport host: RSA/ECB/PKCS1Padding under the server's public key
 * (X.509 SubjectPublicKeyInfo, given as the base64 body of its PEM), output as standard base64.
 */
object RSAEncryptor {

    fun encrypt2Base64(plain: String?, publicKey: String): String {
        // Any PEM armour line still present is dropped; the decoder skips line breaks.
        val der = Base64.decode(publicKey.replace(Regex("-----[A-Z ]+-----"), ""), Base64.DEFAULT)
        val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(der))
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return Base64.encodeToString(cipher.doFinal(plain.orEmpty().toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}
