package app.core

import android.graphics.Point

/**
 * The thumbnail size to ask the image server for. A ratio code of [PreviewSizeTable] snaps the size
 * to that group's preset: the narrowest at least as wide as asked, else the widest (ratio 8, 300x169
 * gives 320x180). Any other ratio (0: none) keeps the size asked.
 */
object ThumbSizeCalculator {
    @JvmStatic
    fun calculate(width: Float, height: Float, ratio: Int): Point {
        val group = PreviewSizeTable.prePoints.filter { it.ratio == ratio }
        if (group.isEmpty()) return Point(width.toInt(), height.toInt())
        return Point((group.firstOrNull { it.point.x >= width } ?: group.last()).point)
    }
}
