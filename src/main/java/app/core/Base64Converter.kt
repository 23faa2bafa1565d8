/*
 * Gives a Retrofit response body to callers as one Base64 string of all its bytes.
 */
package app.core

import android.util.Base64
import com.bilibili.player.chronos.http.ResponseProcessException
import okhttp3.ResponseBody as ResponsePayload
import retrofit2.Converter as ValueConverter

class Base64Converter : ValueConverter<ResponsePayload, String> {

    override fun convert(value: ResponsePayload): String {
        try {
            return Base64.encodeToString(value.bytes(), Base64.DEFAULT)
        } catch (exception: Exception) {
            // Any read or encoding failure is rethrown as ResponseProcessException with the
            // cause's message.
            throw ResponseProcessException("Base64FormatParser convert error " + exception.message)
        }
    }
}
