/*
 * Retrofit converter factory that decodes each response body with a kotlinx.serialization
 * serializer looked up from the declared type; it never returns null, so later factories are not
 * consulted.
 */
package app.core

import com.bilibili.api.converter.KotlinResponseBodyConverter
import kotlinx.serialization.serializer
import java.lang.reflect.Type
import okhttp3.ResponseBody as HttpResponseBody
import retrofit2.Converter as BodyConverter
import retrofit2.Retrofit as ApiClient

class KotlinRetrofitConverterFactory : BodyConverter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: ApiClient): BodyConverter<HttpResponseBody, *> {
        return KotlinResponseBodyConverter(serializer(type))
    }
}
