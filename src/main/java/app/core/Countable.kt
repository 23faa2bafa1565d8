/*
 * A contract for objects that report a count of something as an Int.
 */
package app.core

interface Countable {
    fun count(): Int
}
