/*
 * Describes a primitive serial type by name and kind. It has zero elements, so every per-element
 * query throws IllegalStateException through one shared helper.
 */
package app.core

import kotlinx.serialization.descriptors.PrimitiveKind

class PrimitiveDescriptor(
    override val serialName: String,
    override val kind: PrimitiveKind
) : SerialDescriptor {

    /**
     * Returns Nothing, so each override can delegate to it as an expression body whatever its
     * return type.
     */
    fun throwElementsUnsupported(): Nothing {
        throw IllegalStateException("Primitive descriptor does not have elements")
    }

    override fun getElementIndex(name: String): Int = throwElementsUnsupported()

    override val elementsCount: Int
        get() = 0

    override fun getElementName(index: Int): String = throwElementsUnsupported()

    override fun getElementAnnotations(index: Int): List<Annotation> = throwElementsUnsupported()

    override fun getElementDescriptor(index: Int): SerialDescriptor = throwElementsUnsupported()

    override fun isElementOptional(index: Int): Boolean = throwElementsUnsupported()

    override fun toString(): String {
        return "PrimitiveDescriptor(" + serialName + ")"
    }
}
