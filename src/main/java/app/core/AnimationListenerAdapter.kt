package app.core

class AnimationListenerAdapter(val listener: LifecycleListener2) : AnimationListener() {
    override fun onAnimationFrame(drawable: AnimatableDrawable?, frameNumber: Int) {
        if (drawable == null) return
        // onAttach fires only when the last frame is drawn.
        if (frameNumber == drawable.getFrameCount() - 1) {
            listener.onAttach(AnimatableController(drawable))
        }
    }

    override fun onAnimationStart(drawable: AnimatableDrawable?) {
        // A null drawable is passed on as a null controller rather than skipped.
        listener.onUpdate(if (drawable != null) {
            AnimatableController(drawable)
        } else null)
    }

    override fun onAnimationEnd(drawable: AnimatableDrawable?) {
        listener.onDetach(if (drawable != null) {
            AnimatableController(drawable)
        } else null)
    }

}
