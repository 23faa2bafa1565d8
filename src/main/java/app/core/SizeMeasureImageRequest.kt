/*
 * Acts as one step in a chain of image request features, settling the target width and height
 * before calling nexImageRequest. The size comes from requestOptions when already set, or from
 * measuring the view with ImageSizeDeterminer. ErrorCodeRegistry pairs the view's key with this
 * request's identityId, and a size result is forwarded only while that pairing still holds.
 * onParamsUpdated starts the process, and onSizeChanged passes a Bundle with width and height down
 * the chain. Cancellation or a rejected result marks the request recycled and fires the listener;
 * onRelease tears down listeners and the chain.
 */
package app.core

import android.os.Bundle

class SizeMeasureImageRequest(
    var requestOptions: ViewOverride,
    var nexImageRequest: PlayerFeature?,
    val identityId: String
): PlayerFeature(), SizeChangeListener {
    /**
     * Set on cancel or on a rejected size result; only when set does clearRequestTrackerRecord try
     * to remove the registry entry.
     */
    private var isRecycled: Boolean = false
    private var measureRequest: ImageSizeDeterminer? = null
    /**
     * Registry key taken from the view's hashCode, or Int.MAX_VALUE when there is no view, so
     * every view-less request shares one key.
     */
    private val viewKey = requestOptions.view?.hashCode() ?: Int.MAX_VALUE
    /**
     * Cleared by onRelease so any size arriving afterwards is rejected.
     */
    private var isActive: Boolean = true
    open val tag: String
        get() = "SizeMeasureImageRequest"
    override fun onInit() {
        nexImageRequest?.onInit()
    }

    override fun onRelease() {
        isActive = false
        clearRequestTrackerRecord()
        measureRequest?.removeListeners()
        requestOptions.clearView()
        nexImageRequest?.onRelease()
        nexImageRequest = null
        listener = null
    }

    override fun onCancel() {
        ImageRequestLogger.logError(tag,"{${identityId}} request has been canceled for view is detached(view:${viewKey}, isActive:$isActive)")
        isRecycled = true
        listener?.onAction()
    }

    override fun onParamsUpdated(params: Bundle?) {
        if (ImageSizes.isSizeSet(
                requestOptions.width, requestOptions.height
            )
        ) {
            ImageRequestLogger.logInfo(tag,
                "{${identityId}} no need measure (view:${viewKey})"
            )
            // Registering must come before onSizeChanged, which proceeds only while the registry
            // pairs viewKey with this identityId.
            ErrorCodeRegistry.register(viewKey, identityId)
            onSizeChanged(
                requestOptions.width,
                requestOptions.height
            )
        } else {
            val view = requestOptions.view
            if (view != null) {
                // Registered before measuring because the later onSizeChanged callback checks this
                // entry.
                ErrorCodeRegistry.register(viewKey, identityId)
                ImageRequestLogger.logInfo(tag,
                    "{${identityId}} submit image measure request (view:${viewKey})"
                )
                val imageSizeDeterminer = ImageSizeDeterminer(view, false, identityId)
                // This object is passed as the SizeChangeListener, so the measured size comes back
                // through onSizeChanged, possibly later.
                imageSizeDeterminer.getSize(this)
                // Kept so onRelease can remove the measurer's listeners.
                measureRequest = imageSizeDeterminer
            } else {
                ImageRequestLogger.logError(tag,
                    "{$identityId} when the override width and height is invalid or the image view is still null, " +
                            "so give up to measure (view:${viewKey})"
                )
            }
        }
    }

    override fun onSizeChanged(width: Int, height: Int) {
        // Proceeds only while active and while the registry still pairs viewKey with this
        // identityId; otherwise the result is treated as belonging to a recycled request.
        if(isActive && ErrorCodeRegistry.matches(viewKey, identityId)){
            // Unregistering consumes the entry, so one registration forwards at most one size.
            ErrorCodeRegistry.unregister(viewKey)
            ImageRequestLogger.logInfo(tag,"{${identityId}} onSizeReady called (width:$width, height:$height)" )
            val bundle = Bundle()
            bundle.putInt("width", width)
            bundle.putInt("height", height)
            // The next feature's completion is relayed to this request's own listener, giving the
            // chain a single callback.
            nexImageRequest?.listener = object : ActionCallback {
                override fun onAction() {
                    listener?.onAction()
                }
            }
            nexImageRequest?.onParamsUpdated(bundle)
        }else{
            ImageRequestLogger.logError(tag,"{${identityId}} request has been recycled (view:${viewKey}, isActive:$isActive)")
            isRecycled = true
            listener?.onAction()
        }


    }

    fun clearRequestTrackerRecord() {

        // Only recycled requests remove the entry, and only while it still holds this identityId.
        // An entry that now belongs to another request on the same view is left in place.
        if (isRecycled) {
            if (ErrorCodeRegistry.matches(viewKey, identityId)) {
                ImageRequestLogger.logInfo(tag,
                    "{${identityId}} remove the identityId in RequestTrackerRecord (view:${viewKey})"
                )
                ErrorCodeRegistry.unregister(viewKey)
            } else {
                ImageRequestLogger.logDebug(tag,
                    "{${identityId}} avoid to remove the reuse view key (view:${viewKey})"
                )
            }
        } else {
            ImageRequestLogger.logInfo(tag,"{${identityId}} ignore to clearRequestTrackerRecord (view:${viewKey})")
        }
    }
}
