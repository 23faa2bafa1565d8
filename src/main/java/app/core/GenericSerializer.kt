package app.core

public interface GenericSerializer<T> : SerializerBase<T> {
    public fun typeParametersSerializers(): Array<SerializerBase<*>>

    /**
     * By default there are no child serializers, and the shared empty array is returned.
     */
    public fun childSerializers(): Array<SerializerBase<*>> =
        EmptyArrays.EMPTY
}
