/*
 * A mutable set of float edges, size and rotation, all starting at zero.
 */
package app.core

class TransformState {
    var left = 0f

    var top = 0f

    var right = 0f

    var bottom = 0f

    var width = 0f

    var height = 0f

    var rotation = 0f
}
