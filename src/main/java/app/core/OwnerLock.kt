/*
 * Contract for an owner-tagged lock whose lock call suspends rather than blocks.
 */
package app.core

interface OwnerLock {
    suspend fun lock(owner: Any?)
    fun unlock(owner: Any?)
}
