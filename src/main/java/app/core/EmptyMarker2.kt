/*
 * Declares a marker interface with no members, used only for tagging types.
 */
package app.core

interface EmptyMarker2
