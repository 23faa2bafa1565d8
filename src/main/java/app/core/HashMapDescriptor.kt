/*
 * Describes a HashMap from its key and value descriptors, under the name
 * kotlin.collections.HashMap.
 */
package app.core

class HashMapDescriptor(keyDescriptor: SerialDescriptor, valueDescriptor: SerialDescriptor) : MapLikeDescriptor("kotlin.collections.HashMap", keyDescriptor, valueDescriptor)
