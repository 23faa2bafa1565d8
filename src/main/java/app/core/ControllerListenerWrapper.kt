/*
 * Wraps an optional image-controller listener and forwards every callback to it unchanged. When
 * the final image is set, it first adjusts the animation. If the animatable is an
 * AnimatedDrawable2 and loopCount is positive, its current backend is wrapped in a LoopBackend
 * with that count. The drawable then gets the supplied animation listener, or a
 * ResetAnimationListener when none was given.
 */
package app.core

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.BaseAnimationListener

class ControllerListenerWrapper<T : ImageInfo>(
    private val controllerListener: ControllerListener<T>?,
    private val animationListener: BaseAnimationListener?
) : ControllerListener<T> {
    /**
     * Null or any value of zero or less leaves the animation backend as it was.
     */
    var loopCount: Int? = null

    override fun onFinalImageSet(id: String?, imageInfo: T?, animatable: Animatable?) {
        // This runs before the delegate is called, so the delegate sees the animatable already
        // configured.
        applyAnimationLoop(animatable)
        controllerListener?.onFinalImageSet(id, imageInfo, animatable)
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

    override fun onIntermediateImageFailed(id: String?, throwable: Throwable?) {
        controllerListener?.onIntermediateImageFailed(id, throwable)
    }

    override fun onIntermediateImageSet(id: String?, imageInfo: T?) {
        controllerListener?.onIntermediateImageSet(id, imageInfo)
    }

    fun applyAnimationLoop(animatable: Animatable?) {
        // Only AnimatedDrawable2 is touched; other animatables pass through unchanged.
        if (animatable is AnimatedDrawable2) {
            loopCount?.takeIf { it > 0 }?.let {
                val info = animatable.animationBackend
                // A drawable with no backend yet is not wrapped, but it still gets a listener
                // below.
                if (info != null) {
                    val loop = LoopBackend(info, it)
                    animatable.animationBackend = loop
                }
            }
            // The listener is installed even when no loop wrapping took place.
            animatable.setAnimationListener(animationListener ?: ResetAnimationListener())
        }
    }


    class ResetAnimationListener : BaseAnimationListener() {
        override fun onAnimationStop(drawable: Drawable) {
            super.onAnimationStop(drawable)
            ((drawable as? AnimatedDrawable2)?.animationBackend as? LoopBackend)?.setLoopCount(0)
        }
    }
}
