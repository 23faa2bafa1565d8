package app.core

import com.google.gson.reflect.TypeToken

/** Gson's TypeToken, under the name the config importers use. */
typealias GenericType<T> = TypeToken<T>
