/*
 * Forwards image-loading callbacks to registered ImageLoadingListeners. Submission becomes
 * onLoadStart with the current URI, failure becomes onLoadFailure, and the final image becomes
 * onLoadSuccess with its size and any animation data. Every override calls super first, then
 * notifies listeners in registration order. The constructor's optional listener comes first, and
 * addListener appends more.
 */
package app.core

import android.graphics.drawable.Animatable
import android.net.Uri
import com.facebook.fresco.animation.drawable.AnimatedDrawable2

class ImageListenerSubscriber<T : ImageInfo>(
    imageLoadingListener: ImageLoadingListener?,
    var imageUri: Uri?,
) : BaseControllerListener<T>() {
    /**
     * Kept in registration order; the same listener added twice is notified twice.
     */
    val listeners: MutableList<ImageLoadingListener> = ArrayList<ImageLoadingListener>()

    init {
        if (imageLoadingListener != null) {
            listeners.add(imageLoadingListener)
        }
    }

    override fun onFailure(id: String?, throwable: Throwable?) {
        super.onFailure(id, throwable)
        for (l in listeners) {
            l.onLoadFailure(throwable)
        }
    }

    override fun onSubmit(id: String?, callerContext: Any?) {
        super.onSubmit(id, callerContext)
        for (l in listeners) {
            // imageUri is read at each submit, so reassigning it changes the URI later starts
            // report.
            l.onLoadStart(imageUri)
        }
    }

    override fun onFinalImageSet(id: String?, imageInfo: T?, animatable: Animatable?) {
        super.onFinalImageSet(id, imageInfo, animatable)
        var aml: AnimationFrame? = null
        var frame: SizedAnimation? = null
        if (imageInfo != null) {
            // Only AnimatedDrawable2 carries frame data, so static images give a SizedAnimation
            // whose animation part is null.
            if (animatable is AnimatedDrawable2) {
                aml = AnimationFrame(AnimatableController(animatable), animatable.frameCount)
            }
            frame = SizedAnimation(imageInfo.getWidth(), imageInfo.getHeight(), aml)
        }
        // When imageInfo is null, every listener receives null.
        for (l in listeners) {
            l.onLoadSuccess(frame)
        }
    }


    fun addListener(imageLoadingListener: ImageLoadingListener) {
        listeners.add(imageLoadingListener)
    }
}
