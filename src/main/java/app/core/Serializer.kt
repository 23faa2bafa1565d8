package app.core

/**
 * A serialization strategy for values of type [T]. It can be used to encode values of these types
 * to some serial format that is represented by [StructuredEncoder].
 */
public interface Serializer<T> {
    /**
     * A descriptor of the serializable entity, see [SerialDescriptor].
     */
    public val descriptor: SerialDescriptor

    /**
     * Serializes given [value] with the given [encoder].
     */
    public fun serialize(encoder: StructuredEncoder, value: T)
}
