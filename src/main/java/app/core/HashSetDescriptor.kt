/*
 * Array descriptor whose serial name marks the collection as a HashSet.
 */
package app.core

public class HashSetDescriptor(elementDesc: SerialDescriptor) : ArraySerializer2(elementDesc, null) {
    override val serialName: String get() = "kotlin.collections.HashSet"
}
