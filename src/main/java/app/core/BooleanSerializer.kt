/*
 * Serializes Kotlin Booleans as a primitive BOOLEAN descriptor, passing reading and writing
 * straight to the decoder's and encoder's boolean calls.
 */
package app.core

import kotlinx.serialization.KSerializer

@PublishedApi
internal object BooleanSerializer : KSerializer<Boolean> {
    override val descriptor: SerialDescriptor =
        PrimitiveDescriptor("kotlin.Boolean", PrimitiveKind.BOOLEAN)

    override fun deserialize(decoder: Decoder): Boolean = decoder.decodeBoolean()
    override fun serialize(encoder: StructuredEncoder, value: Boolean) = encoder.encodeBoolean(value)
}
