/*
 * A type that folds another value of type T into itself.
 */
package app.core

interface Mergeable<T> {
    fun merge(other: T)
}
