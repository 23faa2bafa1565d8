/*
 * Filters candidates whose attributes agree with a requested attribute set. An empty list or a
 * single candidate is decided here with a pairwise check. Two or more candidates are passed, with
 * the schema, to AttributeResolver to choose among them.
 */
package app.core

import com.bilibili.lib.blrouter.internal.incubating.InternalAttributeContainer

class AttributeSelector<T : Menu>(private val schema: AttributeResolver2) :
    CandidateSelector<T> {

    private fun matches(
        requested: KeyValueStore,
        candidate: KeyValueStore
    ): Boolean {
        // An empty set on either side imposes no constraint, so the pair counts as a match.
        if (requested.isEmpty() || candidate.isEmpty()) {
            return true
        }
        for ((attributeName, attributeValue) in (requested as InternalAttributeContainer).properties) {
            val value = candidate.getString(attributeName)
            // A candidate that lacks the attribute is not rejected; only a present value that the
            // schema finds incompatible fails.
            if (value != null &&
                !schema.isCompatible(attributeName, attributeValue, value)
            ) {
                return false
            }
        }
        return true
    }

    override fun select(
        requested: KeyValueStore,
        candidates: List<T>
    ): List<T> {
        return when {
            candidates.isEmpty() -> emptyList()
            candidates.size == 1 -> {
                val candidate = candidates[0]
                if (matches(requested, candidate.attributes)) listOf(candidate) else emptyList()
            }
            else ->
                AttributeResolver(
                    schema,
                    requested as InternalAttributeContainer,
                    candidates
                ).resolve()
        }
    }
}
