/*
 * Combines decoder roles with access to the serializer configuration and the Json instance.
 */
package app.core

interface JsonConfig : Decoder, CompositeDecoder {
    fun getSerializerConfig(): JsonFormat

    fun getJsonFormat(): kotlinx.serialization.json.Json
}
