/*
 * Abstract key-value view over a string map that subclasses supply; every lookup, key listing and
 * emptiness check reads attributesMap, and the container acts as its own attributes store.
 */
package app.core

abstract class AttributeContainer: KeyValueStore, Menu {
    abstract val attributesMap: Map<String, String>

    override val attributes: KeyValueStore
        get() = this

    override fun getString(key: String): String? {
        return attributesMap[key]
    }

    override fun keys(): Set<String> = attributesMap.keys

    override fun contains(key: String): Boolean {
        return attributesMap.containsKey(key)
    }

    override fun isEmpty(): Boolean {
        return attributesMap.isEmpty()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only the maps are compared, so two different subclasses holding equal maps count as
        // equal.
        if (other !is AttributeContainer) return false

        if (attributesMap != other.attributesMap) return false

        return true
    }

    override fun hashCode(): Int {
        return attributesMap.hashCode()
    }

    override fun toString(): String {
        return "AttributeContainer(attributesMap=$attributesMap)"
    }

}
