/*
 * Declares one shared Symbol marker, exposed to Java as a plain static field.
 */
package app.core

@JvmField val RESUME_TOKEN = Symbol("RESUME_TOKEN")
