/*
 * Looks up a JsonSerializable2 segment by id, which may give null, and finds the index of a given
 * segment.
 */
package app.core

interface SegmentSource {
    fun getSegment(id: Int): JsonSerializable2?

    fun indexOf(segment: JsonSerializable2): Int
}
