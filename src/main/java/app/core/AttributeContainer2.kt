/*
 * Collects flagged values in a pending list and, on each match, folds them into a map keyed by
 * their attributes before passing every stored value to the selector. merge drains another
 * container's pending list into this one, locking each container in turn so no two locks are held
 * at once. A repeated attributes key throws unless the older entry's flags contain bit 1 and the
 * newer's contain bit 2; in that case the newer value replaces the older.
 */
package app.core

internal class AttributeContainer2<T : Menu>(
    val matchRule: String,
    private val matcher: CandidateSelector<T>
) : Mergeable<AttributeContainer2<T>> {
    private val pendingValues = mutableListOf<Pair<T, Int>>()
    private val valuesByAttributes = HashMap<KeyValueStore, Pair<T, Int>>()

    fun addPending(t: T, flag: Int) {
        synchronized(this) { pendingValues.add(t to flag) }
    }

    override fun merge(other: AttributeContainer2<T>) {
        val moved = synchronized(other) {
            other.pendingValues.toList().also { other.pendingValues.clear() }
        }
        if (moved.isNotEmpty()) {
            synchronized(this) { pendingValues.addAll(moved) }
        }
    }

    fun matchValues(request: Menu): List<T> {
        val values = synchronized(this) {
            if (pendingValues.isNotEmpty()) {
                pendingValues.forEach { (value, flag) ->
                    val oldValue = valuesByAttributes.put(value.attributes, value to flag)
                    // Example: old flag 3 and new flag 2 pass (3 and 1 is 1, 2 and 2 is 2), while
                    // new flag 1 throws.
                    if (oldValue != null && (!oldValue.second.isCompatible(1) || !flag.isCompatible(2))) error(
                        "Found duplicated values: $value, ${oldValue.first}."
                    )
                }
                pendingValues.clear()
            }
            valuesByAttributes.values.mapTo(ArrayList(valuesByAttributes.size)) { it.first }
        }
        return matcher.select(request.attributes, values)
    }

    override fun toString(): String {
        return "HasAttributesContainer(pendingValues=$pendingValues)"
    }

    companion object

}

/** Whether every bit of [mask] is set in these flags. */
private fun Int.isCompatible(mask: Int): Boolean = (this and mask) == mask
