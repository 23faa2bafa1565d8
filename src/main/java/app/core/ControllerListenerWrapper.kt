package app.core

import android.graphics.drawable.Animatable

class ControllerListenerWrapper<T : ImageInfo>(
    private val controllerListener: ControllerListener<T>?,
    private val animationListener: AnimationListener?
) : ControllerListener<T> {
    /**
     * Null or non-positive values keep the drawable's own loop behavior.
     */
    var loopCount: Int? = null

    /**
     * Looping is applied before forwarding, so it is in place before the listener sees the image.
     */
    override fun onFinalImage(id: String?, imageInfo: T?, animatable: Animatable?) {
        applyAnimationLoop(animatable)
        controllerListener?.onFinalImage(id, imageInfo, animatable)
    }

    override fun onFailure(id: String?, throwable: Throwable?) {
        controllerListener?.onFailure(id, throwable)
    }

    override fun onRelease(id: String?) {
        controllerListener?.onRelease(id)
    }

    override fun onSubmit(id: String?, callerContext: Any?) {
        controllerListener?.onSubmit(id, callerContext)
    }

    override fun onIntermediateFailure(id: String?, throwable: Throwable?) {
        controllerListener?.onIntermediateFailure(id, throwable)
    }

    override fun onIntermediateImage(id: String?, imageInfo: T?) {
        controllerListener?.onIntermediateImage(id, imageInfo)
    }

    fun applyAnimationLoop(animatable: Animatable?) {
        // Only AnimatableDrawable is touched; other animatables pass through unchanged.
        if (animatable is AnimatableDrawable) {
            loopCount?.takeIf { it > 0 }?.let {
                val info = animatable.animationInfo
                // Without animation info, no loop backend is installed.
                if (info != null) {
                    val loop = LoopBackend(info, it)
                    animatable.setLoopBackend(loop)
                }
            }
            // A listener is always installed; by default, the loop count resets to zero on stop.
            animatable.setAnimationListener(animationListener ?: ResetAnimationListener())
        }
    }


    class ResetAnimationListener : AnimationListener() {
        override fun onAnimationStop(drawable: AnimatableDrawable?) {
            super.onAnimationStop(drawable)
            drawable?.setLoopCount(0)
        }
    }
}
