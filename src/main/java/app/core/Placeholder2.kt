/*
 * Declares ChildThreadCrashException as a singleton object with no members or supertype.
 */
package app.core

object ChildThreadCrashException
