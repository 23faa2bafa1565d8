/*
 * Declares a singleton object that has no members or state at all.
 */
package app.core

object Placeholder
