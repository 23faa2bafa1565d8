/*
 * Wraps a serializer for T so that it also handles null: it writes a not-null mark followed by the
 * value, or a null marker in place of the value.
 */
package app.core

import kotlin.PublishedApi

@PublishedApi
internal class NullableSerializer<T>(private val valueSerializer: KSerializer<T>) : KSerializer<T?> {
    override val descriptor: SerialDescriptor = NullableSerialDescriptor(valueSerializer.descriptor)

    /**
     * Equal only for the same class wrapping equal inner serializers, which matches hashCode,
     * since hashCode uses the inner serializer alone.
     */
    override fun equals(other: Any?): Boolean =
        this === other || other != null
                && this::class == other::class
                && valueSerializer == (other as NullableSerializer<*>).valueSerializer

    override fun serialize(encoder: StructuredEncoder, value: T?) {
        if (value != null) {
            encoder.encodeNotNullMark()
            encoder.encodeSerializableValue(valueSerializer, value)
        } else {
            encoder.encodeNull()
        }
    }

    /**
     * Reads the mark first; only a not-null mark leads to decoding with the inner serializer.
     */
    override fun deserialize(decoder: Decoder): T? =
        if (decoder.decodeNotNullMark()) decoder.decodeSerializableValue(valueSerializer) else decoder.decodeNull()

    override fun hashCode(): Int = valueSerializer.hashCode()
}
