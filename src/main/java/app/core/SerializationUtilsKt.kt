/*
 * Extensions that turn a missing polymorphic serializer or decoder into a registration error
 * instead of null.
 */
package app.core

public fun <T : Any> PolymorphicScope<T>.serializerOrThrow(
    encoder: StructuredEncoder,
    value: T
): Serializer<T> {
    // The lookup uses the value's runtime class, and that class is reported on failure.
    return serializer(encoder, value)
        ?: SerializationErrors.notRegisteredByClass(value::class, serializersModule)
}

public fun <T : Any> PolymorphicScope<T>.polymorphicDecoderOrThrow(
    decoder: CompositeDecoder,
    klassName: String?
): DeserializationStrategy<out T> {
    // The lookup uses the class name, and that name is reported on failure.
    return polymorphicDecoder(decoder, klassName)
        ?: SerializationErrors.notRegisteredByName(klassName, serializersModule)
}
