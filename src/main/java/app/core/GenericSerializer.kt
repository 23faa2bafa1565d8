/*
 * KSerializer that also reports serializers for its type parameters and its children. The child
 * list defaults to an empty array.
 */
package app.core

import kotlinx.serialization.KSerializer

public interface GenericSerializer<T> : KSerializer<T> {
    public fun typeParametersSerializers(): Array<KSerializer<*>>

    public fun childSerializers(): Array<KSerializer<*>> =
        EmptyArrays.EMPTY
}
