/*
 * Contract for something that reports a count and can reset it.
 */
package app.core

interface ItemCounter2 {
    val count: Int

    fun reset()
}
