/*
 * Works out the pixel size an image target should load at for one View and hands it once to a
 * SizeListener. getSize answers at once when forceMeasure is false and both dimensions are ready.
 * Otherwise it keeps the listener and waits, through an attach listener while the view is detached
 * and a pre-draw listener once it is attached. Each pre-draw runs notifyIfReady, which delivers
 * the size and then removes every listener and drops the callback. Sizes come from layout params
 * or the laid-out view minus padding, falling back to a screen size cached once for all instances.
 */
package app.core

import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager

import androidx.core.view.ViewCompat

import kotlin.math.max

class ImageSizeDeterminer2(
    private val view: View,
    private val forceMeasure: Boolean,
    val identityId: String,
) {

    /**
     * Taken once and used only to tag log lines.
     */
    private val viewHash = view.hashCode()

    /**
     * Holds at most one pending listener; while it is set, later getSize calls that cannot answer
     * at once are ignored.
     */
    private var callback: SizeListener? = null
    private var waitForLayout = false
    private var preDrawListener: PreDrawListener? = null
    private var attachListener: AttachStateListener? = null

    private fun addPreDrawListener() {
        // The guard keeps a repeated attach event from registering a second listener.
        if (preDrawListener == null) {
            preDrawListener = PreDrawListener(this, viewHash, identityId)
            view.viewTreeObserver.addOnPreDrawListener(preDrawListener)
        }
    }

    private fun notifyIfReady() {
        if (callback == null) {
            return
        }
        val currentWidth = targetWidth
        val currentHeight = targetHeight
        // An unready size leaves all listeners in place for the next pre-draw.
        if (!isSizeReady(currentWidth, currentHeight)) {
            return
        }
        notifyCallback(currentWidth, currentHeight)
        // Clearing after the call makes delivery one-shot; another size needs a new getSize.
        clearCallbacks()
    }

    private fun clearCallbacks() {
        removePreDrawListener()
        view.removeOnAttachStateChangeListener(attachListener)
        // The listener objects drop their back-reference too, so a callback already queued by the
        // view finds null and does nothing.
        attachListener?.clear()
        attachListener = null
        callback = null
        ImageRequestLogger.logInfo("ImageRequestSizeDeterminer",
            "{$identityId} clearCallbacksAndListener:(view:$viewHash)"
        )
    }

    fun getSize(cb: SizeListener) {
        // With forceMeasure set, a ready size is ignored and the answer always waits for a
        // pre-draw.
        if (!forceMeasure) {
            val currentWidth = targetWidth
            val currentHeight = targetHeight
            if (isSizeReady(currentWidth, currentHeight)) {
                ImageRequestLogger.logInfo("ImageRequestSizeDeterminer",
                    "{$identityId} no measure size ready:(view:$viewHash)"
                )
                cb.onSizeChanged(currentWidth, currentHeight)
                return
            }
        }
        if (callback == null) {
            callback = cb
            val isAttached = ViewCompat.isAttachedToWindow(view)
            if (!isAttached) {
                attachListener = AttachStateListener(this, viewHash, identityId)
                view.addOnAttachStateChangeListener(attachListener)
            } else {
                addPreDrawListener()
            }
            ImageRequestLogger.logInfo("ImageRequestSizeDeterminer",
                "{$identityId} getSize:(view:$viewHash is Attached ${if (isAttached) "true" else "false"})"
            )
        }
    }

    private val targetWidth: Int
        get() {
            val horizontalPadding = view.paddingLeft + view.paddingRight
            val layoutParams = view.layoutParams
            return getTargetDimension(
                view.width, layoutParams?.width ?: 0, horizontalPadding
            )
        }

    private val targetHeight: Int
        get() {
            val verticalPadding = view.paddingTop + view.paddingBottom
            val layoutParams = view.layoutParams
            return getTargetDimension(
                view.height, layoutParams?.height ?: 0, verticalPadding
            )
        }

    /**
     * Prefers an explicit layout size, then the laid-out size, both minus padding; 0 means not
     * ready. Width 300 with padding 20 gives 280. MATCH_PARENT (-1) gives a negative value and
     * falls through to view.width, so a 500-pixel view gives 480. WRAP_CONTENT with width 0 and no
     * pending layout gives the screen's larger side.
     */
    private fun getTargetDimension(
        viewSize: Int,
        paramSize: Int,
        paddingSize: Int
    ): Int {
        val adjustedParamSize = paramSize - paddingSize
        if (adjustedParamSize > 0) {
            return adjustedParamSize
        }
        if (waitForLayout && view.isLayoutRequested) {
            return 0
        }
        val adjustedViewSize = viewSize - paddingSize
        if (adjustedViewSize > 0) {
            return adjustedViewSize
        } else if (!view.isLayoutRequested && paramSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
            ImageRequestLogger.logInfo("ImageRequestSizeDeterminer",
                "{$identityId} Glide treats LayoutParams.WRAP_CONTENT as a request for an image the size" +
                    " of this device's screen dimensions. If you want to load the original image and are ok with" +
                    " the corresponding memory cost and OOMs (depending on the input size), use .override(Target" +
                    ".SIZE_ORIGINAL). Otherwise, use LayoutParams.MATCH_PARENT, set layout_width and layout_height" +
                    " to fixed dimension, or use .override() with fixed dimensions.($viewHash)"
            )
            return screenSizeHelper.getScreenSize(view.context)
        }
        return 0
    }

    private fun isValidSize(size: Int): Boolean {
        // Int.MIN_VALUE also counts as ready, so such a dimension is delivered as is.
        return size > 0 || size == Int.MIN_VALUE
    }

    private fun isSizeReady(width: Int, height: Int): Boolean {
        return isValidSize(width) && isValidSize(height)
    }

    private fun notifyCallback(width: Int, height: Int) {
        callback?.onSizeChanged(width, height)
    }

    private fun removePreDrawListener() {
        val observer = view.viewTreeObserver
        // A dead observer cannot be changed, so removal is only tried on a live one; the field is
        // cleared either way.
        if (observer.isAlive) {
            observer.removeOnPreDrawListener(preDrawListener)
        }
        preDrawListener?.clear()
        preDrawListener = null
    }

    private class PreDrawListener(
        private var sizeDeterminer: ImageSizeDeterminer2?,
        private val viewHash: Int,
        val identityId: String,
    ) : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            val viewState = when (sizeDeterminer?.let { ViewCompat.isAttachedToWindow(it.view) }) {
                true -> "attached"
                false -> "detached"
                else -> "cleared"
            }
            ImageRequestLogger.logInfo("ImageRequestSizeDeterminer",
                "{$identityId} onGlobalLayoutListener called " +
                    "preDraw:(view:$viewHash is $viewState)"
            )
            sizeDeterminer?.notifyIfReady()
            // Returning true lets the draw go on; the listener only reads the size.
            return true
        }

        fun clear() {
            sizeDeterminer = null
        }
    }

    private class AttachStateListener(
        private var sizeDeterminer: ImageSizeDeterminer2?,
        private val viewHash: Int,
        val identityId: String,
    ) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            ImageRequestLogger.logInfo("ImageRequestSizeDeterminer",
                "{$identityId} OnAttachStateChangeListener is attached:(view:$viewHash)"
            )
            sizeDeterminer?.addPreDrawListener()
        }

        /**
         * On detach the pre-draw listener goes away but the callback stays, and the next attach
         * adds a new one.
         */
        override fun onViewDetachedFromWindow(v: View) {
            ImageRequestLogger.logInfo("ImageRequestSizeDeterminer",
                "{$identityId} OnAttachStateChangeListener is detached:(view:$viewHash)"
            )
            sizeDeterminer?.removePreDrawListener()
        }

        fun clear() {
            sizeDeterminer = null
        }
    }

    private class ScreenSizeHelper {
        fun getScreenSize(context: Context): Int {
            if (cachedScreenSize == null) {
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = windowManager.defaultDisplay
                val displayDimensions =
                    Point()
                display.getSize(displayDimensions)
                // The larger of the display's width and height, e.g. 2400 for 1080 x 2400, is
                // stored in the companion field, so the first call's context decides it for every
                // instance.
                cachedScreenSize = max(displayDimensions.x, displayDimensions.y)
            }
            return cachedScreenSize!!
        }
    }

    companion object {
        private val screenSizeHelper = ScreenSizeHelper()
        private var cachedScreenSize: Int? = null
    }
}
