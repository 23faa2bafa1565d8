/*
 * Declares one top-level Any instance, usable as a shared monitor for synchronized blocks.
 */
package app.core

val lock: Any = Any()
