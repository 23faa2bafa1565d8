/*
 * Pairs an Animatable2 with a frame count, both fixed at construction.
 */
package app.core

class AnimationFrame(
        @JvmField
        val animatable: Animatable2,
        @JvmField
        val frameCount: Int
) {
    fun getAnimatable(): Animatable2 = animatable
}
