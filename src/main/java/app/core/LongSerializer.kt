/*
 * Serializes a Long as the primitive kotlin.Long by passing it straight to the encoder's and
 * decoder's long methods.
 */
package app.core

@PublishedApi
internal object LongSerializer : KSerializer<Long> {
    override val descriptor: SerialDescriptor = PrimitiveDescriptor("kotlin.Long",
        PrimitiveKind.LONG)
    override fun deserialize(decoder: Decoder): Long {
        return decoder.decodeLong()
    }
    override fun serialize(encoder: StructuredEncoder, value: Long) {
        encoder.encodeLong(value)
    }
}
