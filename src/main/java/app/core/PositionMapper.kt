/*
 * Contract for mapping one integer progress position to another.
 */
package app.core

interface PositionMapper {

    /**
     * 进度映射算法
     */
    fun mapPosition(position: Int): Int
}
