/*
 * A mutable holder of left, top, right and bottom values exposed as plain JVM fields. Any side not
 * passed to the constructor is 0.
 */
package app.core

class Padding {

    @JvmField
    var left: Int

    @JvmField
    var top: Int

    @JvmField
    var right: Int

    @JvmField
    var bottom: Int

    constructor(leftPadding: Int = 0, topPadding: Int = 0, rightPadding: Int = 0, bottomPadding: Int = 0) {
        this.left = leftPadding
        this.top = topPadding
        this.right = rightPadding
        this.bottom = bottomPadding
    }
}
