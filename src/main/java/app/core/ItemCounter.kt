/*
 * Declares a single count query that implementers answer with an Int.
 */
package app.core

interface ItemCounter {
    fun getCount(): Int
}
