/*
 * Works out the pixel size to request for an image shown in a view and reports it through a
 * SizeChangeListener. getSize answers at once when measuring isn't forced and the view's current
 * size is usable. Otherwise it stores the callback and registers a pre-draw listener, plus an
 * attach listener if the view isn't attached yet. Each pre-draw pass rechecks the size, and once
 * both dimensions are ready it notifies the callback and removes the listeners. Detaching the view
 * cancels the request through cancel, which calls onCancel before removing the listeners.
 */
package app.core

import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.core.view.ViewCompat

const val ImageRequestSizeDeterminer: String = "ImageRequestSizeDeterminer"

class ImageSizeDeterminer(private var view: View, private val forceMeasure: Boolean, private val identityId:String) {

    /**
     * The view's hash is captured once and used only to tag log messages.
     */
    private var viewHashCode = view.hashCode()

    private var layoutPending = false
    private var callback: SizeChangeListener? = null
    private var preDrawListener: PreDrawListener? = null

    private var attachListener: AttachStateListener? = null

    fun getSize(cb: SizeChangeListener) {
        if (!forceMeasure) {
            val width = getWidth()
            val height = getHeight()
            if (isSizeReady(width, height)) {
                ImageRequestLogger.logInfo(ImageRequestSizeDeterminer, "{$identityId} no measure size ready:(view:$viewHashCode)")
                cb.onSizeChanged(width, height)
                return
            }
        }
        callback = cb
        // Listeners are registered only while none exists. A repeat getSize during the wait just
        // replaces the callback.
        if (preDrawListener == null) {
            val isAttached = ViewCompat.isAttachedToWindow(view)
            if (!isAttached) {
                // The attach listener is added only for a view that is not yet attached, so a
                // later detach cancels the pending request.
                attachListener = AttachStateListener(this, viewHashCode, identityId)
                view.addOnAttachStateChangeListener(attachListener)
            }
            // The listener records whether the view was attached at registration. That flag later
            // decides whether removeListeners clears the stored state.
            preDrawListener = PreDrawListener(this, viewHashCode, identityId, isAttached)
            val observer = view.viewTreeObserver
            observer.addOnPreDrawListener(preDrawListener)
            ImageRequestLogger.logInfo(ImageRequestSizeDeterminer, "{$identityId} add preDrawListener:(view:$viewHashCode is Attached ${if (isAttached) "true" else "false"})")
        }
    }

    private fun checkSizeAndNotify() {
        if (callback == null) {
            return
        }
        val currentWidth = getWidth()
        val currentHeight = getHeight()
        // Waits for a later pre-draw pass while either dimension is not yet usable.
        if (!isSizeReady(currentWidth, currentHeight)) {
            return
        }

        // Notifies before removing listeners, because removal may clear the callback that
        // notifySize reads.
        notifySize(currentWidth, currentHeight)
        removeListeners()
    }

    fun removeListeners() {
        val observer = view.viewTreeObserver
        // A ViewTreeObserver that is no longer alive throws when used, so removal from it is
        // skipped in that case.
        if (observer.isAlive) {
            observer.removeOnPreDrawListener(preDrawListener)
            ImageRequestLogger.logInfo(ImageRequestSizeDeterminer, "{$identityId} remove preDrawListener:(view:$viewHashCode)")
        }
        view.removeOnAttachStateChangeListener(attachListener)
        preDrawListener?.run {
            // Fields are cleared only if the view was attached at registration or is attached now.
            // Otherwise the callback and listener references stay set, and getSize will not
            // register new listeners.
            if (shouldRemove()) {
                ImageRequestLogger.logInfo(ImageRequestSizeDeterminer, "{$identityId} final check to remove preDrawListener:(view:$viewHashCode)")
                attachListener?.clear()
                preDrawListener = null
                attachListener = null
                callback = null
            }
        }

    }

    private fun getWidth(): Int {
        val horizontalPadding = view.paddingLeft + view.paddingRight
        var layoutParams = view.layoutParams
        // Missing layout params count as 0, which sends resolution to the view's current width.
        val layoutParamWidth = if (layoutParams != null) layoutParams.width else 0
        return resolveDimension(view.width, layoutParamWidth, horizontalPadding)
    }

    private fun getHeight(): Int {
        val verticalPadding = view.paddingTop + view.paddingBottom
        var layoutParams = view.layoutParams
        val layoutParamSize = if (layoutParams != null) layoutParams.height else 0
        return resolveDimension(view.height, layoutParamSize, verticalPadding)
    }

    private fun resolveDimension(viewSize:Int, paramSize: Int, padding:Int): Int {
        // Layout params take priority. A params width of 300 with 20 padding gives 280, while
        // MATCH_PARENT (-1) or WRAP_CONTENT (-2) gives a negative value and falls through.
        val targetDimen = paramSize - padding
        if (targetDimen > 0) {
            return targetDimen
        } else if (layoutPending && view.isLayoutRequested) {
            return 0
        }

        // Next comes the laid-out size minus padding. For example, width 200 with padding 20 gives
        // 180.
        val viewResult = viewSize - padding
        if (viewResult > 0) {
            return viewResult
        } else if (!view.isLayoutRequested && paramSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
            ImageRequestLogger.logInfo(ImageRequestSizeDeterminer, "{$identityId} Glide treats LayoutParams.WRAP_CONTENT as a request for an image the size of this device's screen dimensions. " +
                    "If you want to load the original image and are ok with the corresponding memory cost and OOMs (depending on the input size), " +
                    "use .override(Target.SIZE_ORIGINAL). " +
                    "Otherwise, use LayoutParams.MATCH_PARENT, set layout_width and layout_height to fixed dimension, or use .override() with fixed dimensions.($viewHashCode)")
            return computeScreenWidth(view.context)
        }

        // 0 fails isValidSize, so the caller keeps waiting for another pre-draw pass.
        return 0

    }

    fun cancel() {
        if (callback == null) {
            return
        }
        // onCancel runs before the listeners are removed, since removal may clear the callback.
        cancelCallback()
        removeListeners()
    }

    private fun notifySize(width: Int, height: Int) {
        callback?.onSizeChanged(width, height)
    }

    private fun cancelCallback() {
        callback?.onCancel()
    }

    private fun isValidSize(size: Int): Boolean {
        // Int.MIN_VALUE is accepted as a ready size alongside any positive value.
        return size > 0 || size == Int.MIN_VALUE
    }

    private fun isSizeReady(width: Int, height: Int): Boolean {
        return isValidSize(width) && isValidSize(height)
    }

    /**
     * Holds the determiner as nullable so shouldRemove can drop it. Once it is dropped, pre-draw
     * passes only log.
     */
    private class PreDrawListener(var determiner: ImageSizeDeterminer?, val tag: Int, val identityId: String, val isBeforeAttachedWindow: Boolean) : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            val isAttached = determiner?.let { ViewCompat.isAttachedToWindow(it.view) }
            val attachedDesc = when(isAttached) {
                null -> "cleared"
                false -> "detached"
                true -> "attached"
            }

            if (isAttached == true) {
                ImageRequestLogger.logInfo(ImageRequestSizeDeterminer, "{$identityId} onGlobalLayoutListener called preDraw:(view:$tag is $attachedDesc")
            } else {
                ImageRequestLogger.logDebug(ImageRequestSizeDeterminer, "{$identityId} onGlobalLayoutListener called preDraw:(view:$tag is $attachedDesc")
            }

            determiner?.checkSizeAndNotify()
            // Returning true lets the current frame draw, since the listener only observes.
            return true
        }

        fun shouldRemove():Boolean {
            var isAttached = determiner?.let { ViewCompat.isAttachedToWindow(it.view) } == true
            // Gives true and releases the determiner when the view was attached at registration or
            // has become attached since. A listener added before attach stays bound until the view
            // attaches.
            return if(isBeforeAttachedWindow || (!isBeforeAttachedWindow && isAttached)) {
                determiner = null
                true
            }else {
                false
            }
        }
    }

    /**
     * Cancels the pending request when the view leaves its window. clear drops the determiner, so
     * any later detach does nothing.
     */
    private class AttachStateListener(var determiner: ImageSizeDeterminer?, val tag: Int, val identityId: String) : View.OnAttachStateChangeListener {
        override fun onViewDetachedFromWindow(v: View) {
            ImageRequestLogger.logInfo(ImageRequestSizeDeterminer, "{$identityId} OnAttachStateChangeListener is detached:(view:$tag)")
            determiner?.cancel()
        }

        override fun onViewAttachedToWindow(v: View) {
            ImageRequestLogger.logInfo(ImageRequestSizeDeterminer, "{$identityId} OnAttachStateChangeListener is attached:(view:$tag)")
        }

        fun clear() {
            determiner = null
        }
    }

    companion object {
        /**
         * Computed on the first WRAP_CONTENT lookup and reused afterwards for every instance.
         */
        private var screenSize: Int? = null

        private fun computeScreenWidth(context: Context): Int {
            if (screenSize == null) {
                val wm = context.getSystemService(Context.WINDOW_SERVICE)
                val display = (wm as WindowManager).defaultDisplay
                val displaySize = Point()
                display.getSize(displaySize)
                // Takes the longer display side, so 1080×1920 gives 1920 in either orientation.
                screenSize = Math.max(displaySize.x, displaySize.y)
            }
            return screenSize ?: 0
        }
    }
}
