/*
 * Bridges Fresco animation callbacks to a LifecycleListener2: animation start becomes onUpdate,
 * stop becomes onDetach, and reaching the final frame becomes onAttach. Each call wraps the
 * drawable in a new AnimatableController when it is an AnimatedDrawable2.
 */
package app.core

import android.graphics.drawable.Drawable
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.BaseAnimationListener

class AnimationListenerAdapter(val listener: LifecycleListener2) : BaseAnimationListener() {
    override fun onAnimationFrame(drawable: Drawable, frameNumber: Int) {
        if (drawable !is AnimatedDrawable2) return
        // Matches only the last frame index: with frameCount 10 that is frameNumber 9.
        if (frameNumber == drawable.frameCount - 1) {
            listener.onAttach(AnimatableController(drawable))
        }
    }

    override fun onAnimationStart(drawable: Drawable) {
        // Drawables that are not AnimatedDrawable2 arrive at the listener as null.
        listener.onUpdate(if (drawable is AnimatedDrawable2) {
            AnimatableController(drawable)
        } else null)
    }

    override fun onAnimationStop(drawable: Drawable) {
        listener.onDetach(if (drawable is AnimatedDrawable2) {
            AnimatableController(drawable)
        } else null)
    }

}
