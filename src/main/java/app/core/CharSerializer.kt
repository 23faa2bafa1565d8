/*
 * Serializes a Char as a primitive CHAR named kotlin.Char, delegating directly to decodeChar and
 * encodeChar.
 */
package app.core

@PublishedApi
internal object CharSerializer : KSerializer<Char> {
    override val descriptor: SerialDescriptor = PrimitiveDescriptor("kotlin.Char", PrimitiveKind.CHAR)

    override fun deserialize(decoder: Decoder): Char = decoder.decodeChar()
    override fun serialize(encoder: StructuredEncoder, value: Char) = encoder.encodeChar(value)
}
