/*
 * Supplies a serializer from the serializers of a type's arguments, either as one fixed instance
 * or as one built by a factory.
 */
package app.core

import kotlinx.serialization.KSerializer

internal abstract class TypeSerializerProvider {
    abstract fun provide(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*>


    /**
     * Ignores the argument serializers; two providers are equal when they wrap equal serializers.
     */
    class FixedSerializer(var serializer: KSerializer<*>) : TypeSerializerProvider() {
        override fun provide(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*> = serializer

        override fun equals(other: Any?): Boolean {
            return other is FixedSerializer && other.serializer == this.serializer
        }

        override fun hashCode(): Int {
            return serializer.hashCode()
        }
    }


    /**
     * Calls the factory anew on every provide and compares by identity.
     */
    class SerializerFactory(var factory: (List<KSerializer<*>>) -> KSerializer<*>) : TypeSerializerProvider() {
        override fun provide(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*> =
            factory(typeArgumentsSerializers)
    }
}
