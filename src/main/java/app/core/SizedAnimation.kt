/*
 * Pairs an integer width and height with an optional animation frame.
 */
package app.core

class SizedAnimation(
    val width: Int,
    val height: Int,
    val animateInfo: AnimationFrame?
)
