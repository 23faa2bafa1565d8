package app.core

/** The library copies' name for kotlinx.serialization's own serializer type. */
typealias SerializerBase<T> = kotlinx.serialization.KSerializer<T>
