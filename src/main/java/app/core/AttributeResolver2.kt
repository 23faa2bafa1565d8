package app.core

/**
 * The attribute schema used when requests are matched against route candidates.
 */
interface AttributeResolver2 {
    /** Whether a candidate's [candidate] value suits the [requested] value of attribute [key]. */
    fun isCompatible(key: String, requested: String?, candidate: String): Boolean

    /** Attribute names that candidates carry but the request does not name. */
    fun collectExtraAttributes(candidates: List<KeyValueStore>, requested: KeyValueStore): Array<String>

    /** Of several [candidates] values for [key], the ones to keep. */
    fun disambiguate(key: String, requested: String?, candidates: Set<String>): Set<String>
}
