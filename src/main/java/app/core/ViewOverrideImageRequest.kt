package app.core

import android.os.Bundle

/**
 * Runs the next request of an image request chain at the size the image is shown at: the override
 * size when both sides are given, else the view's size once it is laid out (ImageSizeDeterminer2),
 * passed on as the "width" and "height" params.
 */
class ViewOverrideImageRequest(
    private val viewOverride: ViewOverride,
    private var nextRequest: PlayerFeature?,
    private val identityId: String,
) : PlayerFeature(), SizeListener {
    private var released = false

    override fun onInit() {
        nextRequest?.onInit()
    }

    override fun onParamsUpdated(params: Bundle?) {
        if (ImageSizes.isSizeSet(viewOverride.width, viewOverride.height)) {
            ImageRequestLogger.logInfo(TAG, "{$identityId} override size (${viewOverride.width}/${viewOverride.height})")
            onSizeChanged(viewOverride.width, viewOverride.height)
            return
        }
        val view = viewOverride.view
        if (view == null) {
            ImageRequestLogger.logError(TAG, "{$identityId} neither an override size nor a view to measure")
            listener?.onAction()
            return
        }
        ImageSizeDeterminer2(view, false, identityId).getSize(this)
    }

    override fun onSizeChanged(width: Int, height: Int) {
        val next = nextRequest
        if (released || next == null) {
            ImageRequestLogger.logError(TAG, "{$identityId} size ($width/$height) arrived after release")
            listener?.onAction()
            return
        }
        next.listener = ActionCallback { listener?.onAction() }
        next.onParamsUpdated(Bundle().apply {
            putInt("width", width)
            putInt("height", height)
        })
    }

    override fun onRelease() {
        released = true
        viewOverride.clearView()
        nextRequest?.onRelease()
        nextRequest = null
        listener = null
    }

    private companion object {
        const val TAG = "ViewOverrideImageRequest"
    }
}
