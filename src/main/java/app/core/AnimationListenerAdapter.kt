package app.core

import android.graphics.drawable.Drawable

class AnimationListenerAdapter(val listener: LifecycleListener2) : AnimationListener() {
    override fun onAnimationFrame(drawable: Drawable, frameNumber: Int) {
        if (drawable !is AnimatableDrawable) return
        // onAttach fires only when the last frame is drawn.
        if (frameNumber == drawable.frameCount - 1) {
            listener.onAttach(AnimatableController(drawable))
        }
    }

    override fun onAnimationStart(drawable: Drawable) {
        // A null drawable is passed on as a null controller rather than skipped.
        listener.onUpdate(if (drawable is AnimatableDrawable) {
            AnimatableController(drawable)
        } else null)
    }

    override fun onAnimationStop(drawable: Drawable) {
        listener.onDetach(if (drawable is AnimatableDrawable) {
            AnimatableController(drawable)
        } else null)
    }

}
