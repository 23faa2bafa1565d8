/*
 * Forwards isRunning, start and stop to a wrapped Animatable unchanged, exposing it as an
 * Animatable2.
 */
package app.core

import android.graphics.drawable.Animatable

class AnimatableController(private val animatable: Animatable) :
    Animatable2 {
    override val isRunning: Boolean
        get() = animatable.isRunning

    override fun start() {
        animatable.start()
    }

    override fun stop() {
        animatable.stop()
    }

}
