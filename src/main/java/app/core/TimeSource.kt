/*
 * Abstract provider of an elapsed-time reading as a Long.
 */
package app.core

abstract class TimeSource {
    abstract fun elapsed(): Long
}
