package app.core

/**
 * The player's resolve service: it runs groups of resolve tasks ([TaskGroup]) for the player and
 * gives each group an id to cancel it by.
 */
interface ResolveRepository : CapabilityProvider {
    fun removeEntry(entryId: String)

    /** Starts resolving [entry]; its id, or "" when the service is stopped. */
    fun resolve2(entry: TaskGroup): String

    /** Resolves [entry], waiting at most [timeoutMs] (0 = until done). */
    fun resolveSync2(entry: TaskGroup, timeoutMs: Long): String
}
