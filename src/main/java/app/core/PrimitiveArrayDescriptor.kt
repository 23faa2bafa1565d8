/*
 * Names arrays after their element, e.g. kotlin.Int becomes kotlin.IntArray.
 */
package app.core

internal class PrimitiveArrayDescriptor(primitive: SerialDescriptor) : ArraySerializer2(primitive) {
    private val name = primitive.serialName + "Array"
    override val serialName: String get() = name
}
