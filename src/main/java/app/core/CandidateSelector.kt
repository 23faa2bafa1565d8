/*
 * Contract for choosing which Menu candidates to return for a requested KeyValueStore.
 */
package app.core

interface CandidateSelector<T: Menu> {
    fun select(requested: KeyValueStore, candidates: List<T>): List<T>
}
