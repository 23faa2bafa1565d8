package app.core

import com.google.gson.Gson

/**
 * The JSON form of the script engine's RPC messages: the param and result models go out as JSON
 * text and the engine's replies and calls come back as JSON text (Gson, field names as declared).
 */
class JsonSerializer {
    private val gson = Gson()

    fun toJson(src: Any?): String = gson.toJson(src)

    /** Null when [json] is null or [type] is unknown; a malformed text throws. */
    @Suppress("UNCHECKED_CAST")
    fun <T> fromJson(json: String?, type: Class<*>?): T? {
        if (json == null || type == null) return null
        return gson.fromJson(json, type) as T?
    }

    /** The JSON of [src] for the log, or its toString when it has no JSON form. */
    fun describe(src: Any): String = try {
        toJson(src)
    } catch (e: Exception) {
        src.toString()
    }
}
