package app.core

import kotlinx.serialization.KSerializer

/**
 * Holds one shared zero-length serializer array that can be reused.
 */
internal object EmptyArrays {
    @JvmField
    val EMPTY: Array<KSerializer<*>> = arrayOf()
}
