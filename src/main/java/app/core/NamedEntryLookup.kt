/*
 * Looks up a playlist source by name, returning null when none is found.
 */
package app.core

interface NamedEntryLookup {
    fun findNamedEntry(name: String): PlaylistSource?
}
