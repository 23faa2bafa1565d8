package app.core

import android.content.Context
import android.net.Uri
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerFactory
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.core.ImagePipeline
import com.facebook.imagepipeline.listener.RequestListener
import com.facebook.imagepipeline.request.ImageRequestBuilder

/**
 * Fresco's pipeline controller builder with the calls StaticImageView makes: the image size and the
 * request listener set beforehand go into the requests that [setUri] and [setThumbnailUris] build.
 * Made by [ControllerBuilderSupplier].
 */
class ImageControllerBuilder(context: Context, factory: PipelineDraweeControllerFactory, pipeline: ImagePipeline) :
    PipelineDraweeControllerBuilder(context, factory, pipeline, emptySet(), emptySet()) {

    private var resizeOptions: ResizeOptions? = null
    private var requestListener: RequestListener? = null

    /** Decodes to about this size; a side of 0 or less (not measured yet) decodes at full size. */
    fun setImageSize(width: Int, height: Int) = apply {
        resizeOptions = if (width > 0 && height > 0) ResizeOptions(width, height) else null
    }

    fun setRequestListener(listener: RequestListener?) = apply { requestListener = listener }

    /** One image, no low-res one first; null clears the request. */
    override fun setUri(uri: Uri?): PipelineDraweeControllerBuilder {
        setLowResImageRequest(null)
        return setImageRequest(uri?.let { request(it) })
    }

    /** Loads [uri], showing [lowResUri] until it arrives. */
    fun setThumbnailUris(uri: Uri, lowResUri: Uri) = apply {
        setLowResImageRequest(request(lowResUri))
        setImageRequest(request(uri))
    }

    private fun request(uri: Uri) = ImageRequestBuilder.newBuilderWithSource(uri)
        .setRotationOptions(RotationOptions.autoRotateAtRenderTime())
        .setResizeOptions(resizeOptions)
        .setRequestListener(requestListener)
        .build()
}
