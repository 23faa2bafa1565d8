package app.core

import com.bilibili.api.converter.KotlinResponseBodyConverter
import java.lang.reflect.Type

class KotlinRetrofitConverterFactory : BodyConverter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: ApiClient): BodyConverter<HttpResponseBody, *> {
        // Every requested type gets a converter; annotations and retrofit are not consulted.
        return KotlinResponseBodyConverter(getDefaultAdapter(type))
    }
}
