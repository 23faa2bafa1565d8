/*
 * Describes a serializable type's shape: its name, its kind, and for each index the element's
 * name, descriptor, annotations and optionality. Annotations, inline and nullable default to empty
 * or false.
 */
package app.core

import kotlinx.serialization.descriptors.SerialKind

interface SerialDescriptor {

    val serialName: String

    val annotations: List<Annotation>
        get() = emptyList()

    val elementsCount: Int

    val kind: SerialKind

    fun isElementOptional(index: Int): Boolean

    fun getElementIndex(name: String): Int

    fun getElementAnnotations(index: Int): List<Annotation>

    fun getElementDescriptor(index: Int): SerialDescriptor

    fun getElementName(index: Int): String

    val isInline: Boolean
        get() = false

    val isNullable: Boolean
        get() = false

}
