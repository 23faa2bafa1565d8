/*
 * Holds a fixed table of preview sizes in pixels, grouped by a ratio code. The companion fills one
 * shared list the first time the class is used. Each entry records its size, its ratio code, its
 * 1-based step within that group and the number of steps in the group. Within every group, the
 * sizes grow with the step, and the last entry's step equals the group's length.
 */
package app.core

import android.graphics.Point

/**
 * @describe 预览尺寸表格
 */
class PreviewSizeTable : SizeTable {

    companion object {
        /**
         * Groups are added in the order 5, 4, 3, 2, 1, 6, 7, 8, so an entry's index in the list
         * does not tell its ratio. Lookups have to match on ratio and currentP. The list is a
         * public mutable ArrayList, so every holder of the companion shares the same instance.
         */
        val prePoints = ArrayList<PrePoint>()

        /**
         * Runs once, when the companion is first initialized. For example, group 3 has nine
         * entries, running from 80x50 at currentP 1 to 1920x1200 at currentP 9, each with length
         * 9.
         */
        init {
            // 5 比例
            //1
            prePoints.add(PrePoint(Point(90, 90), 5, 1, 5))
            //2
            prePoints.add(PrePoint(Point(135, 135), 5, 2, 5))
            //3
            prePoints.add(PrePoint(Point(180, 180), 5, 3, 5))
            //4
            prePoints.add(PrePoint(Point(270, 270), 5, 4, 5))
            //5
            prePoints.add(PrePoint(Point(360, 360), 5, 5, 5))

            // 4 比例
            //1
            prePoints.add(PrePoint(Point(84, 112), 4, 1, 5))
            //2
            prePoints.add(PrePoint(Point(126, 168), 4, 2, 5))
            //3
            prePoints.add(PrePoint(Point(210, 280), 4, 3, 5))
            //4
            prePoints.add(PrePoint(Point(336, 448), 4, 4, 5))
            //5
            prePoints.add(PrePoint(Point(504, 672), 4, 5, 5))

            //3 比例
            //1
            prePoints.add(PrePoint(Point(80, 50), 3, 1, 9))
            //2
            prePoints.add(PrePoint(Point(120, 75), 3, 2, 9))
            //3
            prePoints.add(PrePoint(Point(160, 100), 3, 3, 9))
            //4
            prePoints.add(PrePoint(Point(200, 125), 3, 4, 9))
            //5
            prePoints.add(PrePoint(Point(320, 200), 3, 5, 9))
            //6
            prePoints.add(PrePoint(Point(480, 300), 3, 6, 9))
            //7
            prePoints.add(PrePoint(Point(640, 400), 3, 7, 9))
            //8
            prePoints.add(PrePoint(Point(960, 600), 3, 8, 9))
            //9
            prePoints.add(PrePoint(Point(1920, 1200), 3, 9, 9))

            //2 比例
            //1
            prePoints.add(PrePoint(Point(360, 106), 2, 1, 5))
            //2
            prePoints.add(PrePoint(Point(540, 159), 2, 2, 5))
            //3
            prePoints.add(PrePoint(Point(720, 212), 2, 3, 5))
            //4
            prePoints.add(PrePoint(Point(1080, 318), 2, 4, 5))
            //5
            prePoints.add(PrePoint(Point(1440, 424), 2, 5, 5))

            //1 比例
            //1
            prePoints.add(PrePoint(Point(672, 140), 1, 1, 2))
            //2
            prePoints.add(PrePoint(Point(1344, 280), 1, 2, 2))

            //6  比例
            //1
            prePoints.add(PrePoint(Point(270, 100), 6, 1, 4))
            //2
            prePoints.add(PrePoint(Point(540, 200), 6, 2, 4))
            //3
            prePoints.add(PrePoint(Point(720, 267), 6, 3, 4))
            //4
            prePoints.add(PrePoint(Point(1080, 400), 6, 4, 4))

            //7 比例
            //1
            prePoints.add(PrePoint(Point(130, 100), 7, 1, 3))
            //2
            prePoints.add(PrePoint(Point(260, 200), 7, 2, 3))
            //3
            prePoints.add(PrePoint(Point(390, 300), 7, 3, 3))

            //8 比例
            //1
            prePoints.add(PrePoint(Point(160, 90), 8, 1, 8))
            //2
            prePoints.add(PrePoint(Point(320, 180), 8, 2, 8))
            //3
            prePoints.add(PrePoint(Point(480, 270), 8, 3, 8))
            //4
            prePoints.add(PrePoint(Point(640, 360), 8, 4, 8))
            //5
            prePoints.add(PrePoint(Point(960, 540), 8, 5, 8))
            //6
            prePoints.add(PrePoint(Point(1280, 720), 8, 6, 8))
            //7
            prePoints.add(PrePoint(Point(1440, 810), 8, 7, 8))
            //8
            prePoints.add(PrePoint(Point(1920, 1080), 8, 8, 8))
        }
    }

    /**
     * One table entry: point holds width in x and height in y, ratio is the group code, currentP
     * is the entry's 1-based place in its group, and length is that group's entry count. All
     * fields are var, and data-class equality compares all four.
     */
    data class PrePoint(
        var point: Point,
        var ratio: Int,
        var currentP: Int,
        var length: Int
    )
}
