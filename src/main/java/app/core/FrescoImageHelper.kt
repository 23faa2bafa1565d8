/*
 * Fills a Fresco controller builder from an ImageUri and shared decode options. It picks an old
 * controller to reuse and an optional static low-resolution request for the first frame. It then
 * sets either one main request or an ordered list for Fresco's first-available mode. Cached
 * candidate URIs come first and may only be served from memory or disk cache. The real request URI
 * comes last and can go to the network. configureImage is a plain static wrapper, for callers that
 * can't use the extension function.
 */
package app.core

import android.net.Uri
import com.bilibili.lib.image2.fresco.FrescoImageRequest
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.imagepipeline.request.Postprocessor

object FrescoImageHelper {

    @JvmStatic
    fun ImageControllerBuilder.buildImageRequest(identityId: String, controller: DraweeController?, isAutoPlayAnimations: Boolean, actualResizeOptions: ResizeOptions?, actualControllerListener: ControllerListener<ImageInfo>?, processor: Postprocessor?, imageUri: ImageUri?, imageCacheStrategy: ImageRequest.CacheChoice?, frescoRotationOptions: RotationOptions?) {
        // Only a controller of exactly PipelineDraweeController class is reused; subclasses and
        // other types start fresh.
        setOldController(if (controller?.javaClass == PipelineDraweeController::class.java) controller else null)
        setAutoPlayAnimations(isAutoPlayAnimations)
        setControllerListener(actualControllerListener)
        // The low-res request decodes as a static bitmap. It also passes a null rotation straight
        // through, while the main requests fall back to autoRotate.
        setLowResImageRequest(if (imageUri?.firstFrameUri != null) {
            ImageRequestBuilder.newBuilderWithSource(imageUri.firstFrameUri)
                .setImageDecodeOptions(FrescoImageRequest.STATIC_BITMAP_DECODE_OPTIONS).setRotationOptions(frescoRotationOptions)
                .setResizeOptions(actualResizeOptions).setPostprocessor(processor).setCacheChoice(imageCacheStrategy).build()
        } else null)
        val list = ArrayList<ImageRequest>()
        // A null or Uri.EMPTY request URI leaves the list empty, so no cached candidates are added
        // either.
        if (imageUri?.requestUri != null && imageUri.requestUri != Uri.EMPTY) {
            val mayCachedUris = imageUri.mayCachedUris
            if (mayCachedUris != null) {
                val collection = ArrayList<ImageRequest>(mayCachedUris.size)
                val iterator = mayCachedUris.iterator()
                while (iterator.hasNext()) {
                    // DISK_CACHE as the lowest permitted level keeps these candidates off the
                    // network, so each one succeeds only if its image is already cached.
                    collection.add(ImageRequestBuilder.newBuilderWithSource(iterator.next()).setRotationOptions(frescoRotationOptions ?: RotationOptions.autoRotate()).setResizeOptions(actualResizeOptions).setPostprocessor(processor).setLowestPermittedRequestLevel(ImageRequest.RequestLevel.DISK_CACHE).setCacheChoice(imageCacheStrategy).build())
                }
                list.addAll(collection)
            }
            // The request URI goes last, so it is the network fallback once the cached candidates
            // are tried.
            list.add(ImageRequestBuilder.newBuilderWithSource(imageUri.requestUri).setRotationOptions(frescoRotationOptions ?: RotationOptions.autoRotate()).setResizeOptions(actualResizeOptions).setPostprocessor(processor).setCacheChoice(imageCacheStrategy).build())
        }
        val size = list.size
        // Example: two cached URIs plus the request URI give 3 requests and the first-available
        // branch. No cached URIs give 1 request, set directly. A missing request URI gives 0,
        // clears the request and logs an error.
        if (size == 0) {
            setImageRequest(null)
            ImageRequestLogger.logError("FrescoImageRequest", "{$identityId} empty image request url !!!")
        } else if (size != 1) {
            setFirstAvailableImageRequests(list.toTypedArray())
        } else {
            setImageRequest(list[0])
        }
    }

    /**
     * Configures the builder's controller, listener and image requests.
     */
    @JvmStatic
    fun configureImage(
        imageBuilder: ImageControllerBuilder,
        identityId: String,
        controller: DraweeController?,
        isAutoPlayAnimations: Boolean,
        actualResizeOptions: ResizeOptions?,
        actualControllerListener: ControllerListener<ImageInfo>?,
        processor: Postprocessor?,
        imageUri: ImageUri?,
        imageCacheStrategy: ImageRequest.CacheChoice?,
        frescoRotationOptions: RotationOptions?
    ) {
        imageBuilder.buildImageRequest(identityId, controller, isAutoPlayAnimations, actualResizeOptions, actualControllerListener, processor, imageUri, imageCacheStrategy, frescoRotationOptions)
    }
}
