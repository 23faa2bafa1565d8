/*
 * Writes and reads a String as a primitive STRING descriptor named "kotlin.String".
 */
package app.core

import kotlinx.serialization.KSerializer

@PublishedApi
internal object StringSerializer : KSerializer<String> {
    override val descriptor: SerialDescriptor = PrimitiveDescriptor("kotlin.String", PrimitiveKind.STRING)
    override fun serialize(encoder: StructuredEncoder, value: String) {
        encoder.encodeString(value)
    }

    override fun deserialize(decoder: Decoder) = decoder.decodeString()
}
