/*
 * Collection descriptor for an element type that reports the LinkedHashSet serial name.
 */
package app.core

internal class LinkedHashSetSerializer(elementDesc: SerialDescriptor) :
    CollectionDescriptor(elementDesc) {

    override fun serialName(): String = "kotlin.collections.LinkedHashSet"
}
