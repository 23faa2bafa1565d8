package app.core

/**
 * Marker interface with no members.
 */
interface InternalSerializationApi

/**
 * A listener a player service keeps in a [ListenerState] queue; it has no callbacks of its own.
 */
interface BaseMarker
