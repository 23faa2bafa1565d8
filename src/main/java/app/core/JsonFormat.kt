package app.core

import kotlinx.serialization.json.internal.WriteMode

/**
 * Serializes values to JSON strings and deserializes them back.
 * It also holds the [configuration] of JSON serialization.
 */
public abstract class JsonFormat(
    public val configuration: JsonConfiguration,
    override val serializersModule: SerializersModule
) : SerialEncoder {

    internal val cache = SerializerCache()

    /**
     * Default instance with the default [configuration].
     */
    public companion object Default : JsonFormat(JsonConfiguration(), defaultSerializersModule())

    /**
     * Serializes the [value] with the given [serializer] into a JSON string.
     */
    public final override fun <T> encode(serializer: Serializer<T>, value: T): String {
        val result = JsonCharWriter()
        try {
            // Encoding starts in object mode, with one empty slot per WriteMode.
            StreamingJsonEncoder(result, this, WriteMode.OBJ, arrayOfNulls(WriteMode.values().size)).encodeSerializableValue(serializer, value)
            return result.toString()
        } finally {
            // The writer is released even when encoding throws.
            result.release()
        }
    }

    /**
     * Deserializes the given [string] into a corresponding object of type [T] using the given [deserializer].
     */
    public fun <T> decodeFromString(deserializer: DeserializationStrategy<T>, string: String): T {
        val lexer = JsonStringReader(string)
        // Decoding starts in object mode and follows the deserializer's descriptor.
        val input = JsonDecoder(this, WriteMode.OBJ, lexer, deserializer.descriptor)
        val result = input.decodeSerializableValue(deserializer)
        // Rejects trailing input after the value. For example, "{}x" fails instead of decoding the
        // object.
        lexer.expectEof()
        return result
    }
}
