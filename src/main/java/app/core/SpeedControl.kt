/*
 * A single-method contract for applying a speed given as a Float.
 */
package app.core

interface SpeedControl {
    fun setSpeed(speed: Float)
}
