/*
 * Serializes a Byte as a primitive BYTE named kotlin.Byte, passing values straight to the decoder
 * and encoder.
 */
package app.core

@PublishedApi
internal object ByteSerializer : KSerializer<Byte> {

    override val descriptor: SerialDescriptor = PrimitiveDescriptor("kotlin.Byte", PrimitiveKind.BYTE)

    override fun deserialize(decoder: Decoder): Byte = decoder.decodeByte()
    override fun serialize(encoder: StructuredEncoder, value: Byte) = encoder.encodeByte(value)
}
