/*
 * Gson type token that keeps the full Map<String, String> generic type for deserialization.
 */
package app.core

import com.google.gson.reflect.TypeToken

class MapTypeToken : TypeToken<Map<String, String>>()
