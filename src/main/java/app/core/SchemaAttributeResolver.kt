package app.core

/**
 * The schema of an AttributeRegistry. Values are compatible when equal (a request that does not
 * name the attribute accepts any value); among several values the requested one is kept when it
 * is present, else all are kept.
 */
class SchemaAttributeResolver(private val registry: AttributeRegistry) : AttributeResolver2 {

    override fun isCompatible(key: String, requested: String?, candidate: String): Boolean =
        requested == null || requested == candidate

    override fun collectExtraAttributes(candidates: List<KeyValueStore>, requested: KeyValueStore): Array<String> {
        val extra = LinkedHashSet<String>()
        for (attributes in candidates) {
            for (key in attributes.keys()) if (key !in requested) extra.add(key)
        }
        return extra.toTypedArray()
    }

    override fun disambiguate(key: String, requested: String?, candidates: Set<String>): Set<String> =
        if (requested != null && requested in candidates) setOf(requested) else candidates

    override fun toString(): String = "SchemaAttributeResolver(attributes=${registry.attributes.keys})"
}
