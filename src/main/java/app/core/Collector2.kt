/*
 * Declares a sink that snapshots, conditionally adds with a marker, or adds outright.
 */
package app.core

interface Collector2<E> {
    fun `snapshot`(): Any
    fun tryAdd(value: E, otherOp: Marker?): Symbol?
    fun addItem(value: E)
}
