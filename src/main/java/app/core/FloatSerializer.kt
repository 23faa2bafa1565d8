/*
 * Serializes Float values as primitives, pairing a FLOAT descriptor with direct decodeFloat and
 * encodeFloat calls.
 */
package app.core

@PublishedApi
internal object FloatSerializer : KSerializer<Float> {
    override val descriptor: SerialDescriptor = PrimitiveDescriptor("kotlin.Float", PrimitiveKind.FLOAT)
    override fun deserialize(decoder: Decoder): Float = decoder.decodeFloat()
    override fun serialize(encoder: StructuredEncoder, value: Float) = encoder.encodeFloat(value)
}
