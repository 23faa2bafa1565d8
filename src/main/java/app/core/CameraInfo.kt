/*
 * Holds a camera frame's height, width and focal length, and prints them under the BLCameraInfo
 * label.
 */
package app.core

data class CameraInfo(val height: Int, val width: Int, val focalLength: Float) {
    override fun toString(): String =
        "BLCameraInfo(height=$height, width=$width, focalLength=$focalLength)"
}
