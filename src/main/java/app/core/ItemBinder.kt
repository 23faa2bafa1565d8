/*
 * Binds an item at a list position and produces a text description of it.
 */
package app.core

interface ItemBinder<T> {
    fun bind(item: T, position: Int)

    fun describe(item: T): String
}
