/*
 * Picks, from the candidates, the ones whose attributes best fit the requested attributes, using
 * schema to test compatibility, to choose between values and to name extra keys. resolve first
 * rejects any candidate that is incompatible on a requested key. It returns early when at most one
 * candidate is left, or when one candidate matches a strict superset of every other candidate's
 * keys. Otherwise it narrows a copy of the survivors key by key: first on the requested keys, then
 * on the extra keys, then by dropping candidates that carry extra keys that only some candidates
 * have. Fields are filled by resolve and never reset, so each instance supports one resolve call.
 */
package app.core

import java.util.BitSet

class AttributeResolver<T : Menu>(
    private val schema: AttributeResolver2,
    private val requested: KeyValueStore,
    private val candidates: List<T>
) {
    /**
     * The position of a key in this list is its column. Column numbers at or past its size refer
     * to extraAttributes.
     */
    private val requestedKeys = requested.keys().toList()
    /**
     * Row 0 holds the requested values, and row c+1 holds candidate c's values. Example: with 2
     * candidates and 3 keys there are 9 slots, and candidate 1, key 2 sits at (1+1)*3+2 = 8.
     */
    private val resolvedValues = arrayOfNulls<String>((candidates.size + 1) * requestedKeys.size)
    private val candidateAttributes = candidates.map { it.attributes }
    /**
     * Starts with every candidate set. Only incompatibility clears a bit.
     */
    private val liveSet = BitSet(candidates.size).apply { set(0, candidates.size) }
    private lateinit var extraAttributes: Array<String>
    private lateinit var remaining: BitSet
    /**
     * The first candidate with the strictly highest match count wins. If every count is 0,
     * bestIndex stays 0.
     */
    private var bestIndex = 0
    private var bestMatchCount = 0

    fun resolve(): List<T> {
        // With no requested keys, a candidate with no attributes wins outright. If there is none,
        // all candidates go on to extra-key pruning.
        if (requestedKeys.isEmpty()) {
            candidateAttributes.forEachIndexed { index, attributes ->
                if (attributes.isEmpty()) {
                    return listOf(candidates[index])
                }
            }
        } else {
            requestedKeys.indices.forEach { i ->
                resolvedValues[i] = requested.getString(requestedKeys[i])
            }

            candidateAttributes.forEachIndexed { idx, attributes ->
                var matchCount = 0

                requestedKeys.indices.forEach { i ->
                    val key = requestedKeys[i]
                    val expected = resolvedValues[i]
                    val actual = attributes.getString(key)

                    // A candidate with no value for a key is neither rejected nor counted for that
                    // key.
                    if (actual != null) {
                        if (!schema.isCompatible(key, expected, actual)) {
                            liveSet.clear(idx)
                            // This leaves the outer lambda, so a rejected candidate skips its
                            // remaining keys and the best-match update.
                            return@forEachIndexed
                        }
                        resolvedValues[valueIndex(idx, i)] = actual
                        matchCount++
                    }
                }

                if (matchCount > bestMatchCount) {
                    bestMatchCount = matchCount
                    bestIndex = idx
                }
            }

            if (liveSet.cardinality() <= 1) {
                return collectCandidates(liveSet)
            } else if (hasUniqueBest()) {
                return listOf(candidates[bestIndex])
            }
        }

        remaining = BitSet(candidates.size).apply { or(liveSet) }

        for (index in 0 until requestedKeys.size) {
            pruneByKey(index)
            if (remaining.cardinality() == 0) break
        }

        if (remaining.cardinality() > 1)  {
            extraAttributes = schema.collectExtraAttributes(candidateAttributes, requested)

            val start = requestedKeys.size
            val end = requestedKeys.size + extraAttributes.size
            for (index in start until end) {
                pruneByKey(index)
                if (remaining.cardinality() == 0) break
            }
        }

        if (remaining.cardinality() > 1 && requestedKeys.isNotEmpty()) {
            val keySet = BitSet(candidateAttributes.size)
            for (key in extraAttributes) {
                keySet.clear()
                // Covers every candidate, including those rejected from liveSet.
                candidateAttributes.forEachIndexed { index, attrs ->
                    if (key in attrs) keySet.set(index)
                }
                val count = keySet.cardinality()
                // A key that all candidates carry, or none, tells nothing apart. Otherwise the
                // candidates carrying it are dropped. Example: with 3 candidates and the key only
                // on candidate 0, the count is 1 and candidate 0 is removed.
                if (count > 0 && count != candidates.size) {
                    remaining.andNot(keySet)
                    if (remaining.cardinality() == 0) break
                }
            }
        }

        // If pruning removed every candidate, the result falls back to all compatible candidates.
        return collectCandidates(if (remaining.cardinality() == 0) liveSet else remaining)
    }

    private fun pruneByKey(index: Int) {
        val currentValues = matchingValues(index)
        if (currentValues.size <= 1) return

        // schema gets the key, the requested value (null for extra keys) and the distinct values.
        // Only a strictly smaller result prunes.
        val keep = schema.disambiguate(keyAt(index), fixedValueAt(index), currentValues)
        if (keep.size < currentValues.size) {
            retainMatching(index, keep)
        }
    }

    private fun retainMatching(index: Int, matchedValues: Set<String>) {
        var i = remaining.nextSetBit(0)
        while (i >= 0) {
            val value = valueAt(i, index)
            // Candidates with no value for this key are dropped too.
            if (value == null || value !in matchedValues) {
                remaining.clear(i)
            }
            i = remaining.nextSetBit(i + 1)
        }
    }

    /**
     * Reads liveSet, not remaining, so candidates that were already pruned still add values. The
     * set is created only at the second distinct value and keeps first-seen order. Example:
     * "x","x","y" gives {x, y}.
     */
    private fun matchingValues(index: Int): Set<String> {
        var first: String? = null
        var values: MutableSet<String>? = null
        var i = liveSet.nextSetBit(0)
        while (i >= 0) {
            val value = valueAt(i, index)
            if (value != null) {
                if (first == null) {
                    first = value
                } else if (first != value || values != null) {
                    if (values == null) {
                        values = linkedSetOf(first)
                    }
                    values.add(value)
                }
            }
            i = liveSet.nextSetBit(i + 1)
        }
        return values ?: if (first == null) emptySet() else setOf(first)
    }

    private fun valueAt(candidate: Int, index: Int): String? {
        return if (index < requestedKeys.size) {
            resolvedValues[valueIndex(candidate, index)]
        } else {
            candidateAttributes[candidate].getString(keyAt(index))
        }
    }

    private fun keyAt(index: Int): String {
        return if (index < requestedKeys.size) requestedKeys[index] else extraAttributes[index - requestedKeys.size]
    }

    private fun fixedValueAt(index: Int): String? {
        return if (index < requestedKeys.size) resolvedValues[index] else null
    }

    private fun valueIndex(candidate: Int, index: Int): Int {
        return (candidate + 1) * requestedKeys.size + index
    }

    private fun hasUniqueBest(): Boolean {
        var i = liveSet.nextSetBit(0)
        while (i >= 0) {
            if (i != bestIndex && conflictsWithBest(i)) {
                return false
            }
            i = liveSet.nextSetBit(i + 1)
        }
        return true
    }

    /**
     * A value where the best has none is a conflict. Otherwise the candidate's keys are a subset
     * of the best's, and an equal count means a tie. Example: best {a,b}; {a} passes, {a,b} ties,
     * {c} conflicts.
     */
    private fun conflictsWithBest(candidate: Int): Boolean {
        var count = 0
        requestedKeys.indices.forEach { index ->
            if (valueAt(candidate, index) == null) return@forEach
            count++
            if (valueAt(bestIndex, index) == null) return true
        }
        return count == bestMatchCount
    }

    private fun collectCandidates(index: BitSet): List<T> {
        val count = index.cardinality()
        return when (count) {
            0 -> emptyList()
            1 -> listOf(candidates[index.nextSetBit(0)])
            else -> buildList(count) {
                var i = index.nextSetBit(0)
                while (i >= 0) {
                    add(candidates[i])
                    i = index.nextSetBit(i + 1)
                }
            }
        }
    }
}
