/*
 * Builds a Fresco drawee controller for a BiliImageView from one ImageOptions and a measured size
 * taken from the params bundle. onParamsUpdated first rejects a missing view, a released request,
 * or a URI that needs a size but received none. It then derives resize options and a controller
 * listener, and copies placeholder, failure, retry, background, color filter and rounding settings
 * into both the delegate's options and a drawee hierarchy. Finally it installs a newly built
 * controller. Each early return, and the normal end, calls listener.onAction; onRelease sets
 * detached and clears the listener.
 */
package com.bilibili.lib.image2.fresco

import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import app.core.AppEnvironment
import app.core.ControllerBuilderFactory
import app.core.ControllerListenerWrapper
import app.core.FrescoImageDelegate
import app.core.FrescoImageHelper
import app.core.ImageOptions
import app.core.ImageRequestLogger
import app.core.ImageUri
import app.core.NoOverlayDrawable
import app.core.PlayerFeature
import app.core.ResizeOptions
import app.core.ThumbnailProcessor
import app.core.requiresMeasureSize
import app.core.toBiliParams
import com.bilibili.lib.image2.view.BiliImageView
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilderSupplier
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.imagepipeline.common.ImageDecodeOptions

class FrescoImageRequest(
    val requestOptions: ImageOptions,
    val draweeView: BiliImageView?,
    val identityId: String
) : PlayerFeature() {

    /**
     * Set by onRelease; once true, onParamsUpdated stops at the detached check.
     */
    var detached = false

    override fun onInit() {

    }

    override fun onRelease() {
        detached = true
        // With the listener cleared, the onAction calls in onParamsUpdated reach nobody after
        // release.
        listener = null
    }

    override fun onParamsUpdated(params: Bundle?) {
        if (draweeView == null) {
            ImageRequestLogger.logError(
                logTag,
                "{$identityId} invalid image requestOption"
            )
            listener?.onAction()
            return
        }

        if (detached) {
            ImageRequestLogger.logError(
                logTag,
                "{$identityId} fresco request has been detached"
            )
            listener?.onAction()
            return
        }

        val originUri = requestOptions.uri
        // Bundle.getInt returns 0 for a missing key, and a null bundle also gives 0, so an
        // unmeasured view yields 0 by 0.
        val width = params?.getInt("width") ?: 0
        val height = params?.getInt("height") ?: 0

        // For example, a URI that needs measuring with width 300 and height 0 is rejected here,
        // while a URI that does not need measuring continues with no resize.
        if (originUri.requiresMeasureSize() && (width <= 0 || height <= 0)) {
            ImageRequestLogger.logError(
                logTag,
                "{$identityId} invalid measure size value: ($width/$height) \n with: $originUri"
            )
            listener?.onAction()
            return
        }

        //解码处理器
        val processor = requestOptions.processor
        val currentAnimationControllerListener = requestOptions.controllerListener
        val animationListener = requestOptions.animationListener
        val originImageOrientation = requestOptions.useOrigin
        val rotationOptions = requestOptions.rotationOptions
        if (!originImageOrientation) {
            // this path always ends in a NullPointerException
            AppEnvironment.imageConfig
            throw NullPointerException()
        }

        // the created instance is not kept
        ThumbnailProcessor(identityId, !requestOptions.dontAnimate, requestOptions.transparentBackgroundColor)

        val decodePolicy = requestOptions.imageCacheStrategy

        // Stays null unless both measured sides are positive, so no resizing is requested for an
        // unmeasured view.
        var resizeOptions: ResizeOptions? = null
        if (width > 0 && height > 0) {
            // For example, with a measured view of 200 by 100, a requested 300 by 80 exceeds the
            // width and is replaced by 200 by 100, while 150 by 80 is kept.
            val interResize = requestOptions.resizeOptions
            // the requested resize is kept only when it is valid and fits the measured size
            val simplePath = if (interResize == null || (interResize.width <= 0 || interResize.height <= 0) || (interResize.width > width ||
                        interResize.height > height)
            ) {
                ResizeOptions(width, height)
            } else {
                interResize
            }
            resizeOptions = simplePath
        }

        // Without animation the caller's listener is used as it is; otherwise it is wrapped
        // together with the animation listener and given the configured loop count.
        val controllerListener = if (requestOptions.dontAnimate) {
            currentAnimationControllerListener
        } else {
            val bk = ControllerListenerWrapper(currentAnimationControllerListener, animationListener)
            bk.loopCount = requestOptions.playAnimationLoopCount
            bk
        }

        // Stays null for a null URI and is passed to configureImage as null; logging and setting
        // the listener's imageUri happen only for a non-null URI.
        var imageUri: ImageUri? = null
        if (originUri != null) {
            imageUri = ImageUri(originUri, null, null)

            // Only the first cached URI is logged, or the text null when the list is null or
            // empty.
            ImageRequestLogger.logInfo(
                logTag,
                "{$identityId} origin url: $originUri,\n thumb url: ${imageUri.requestUri},\n cached url:${imageUri.mayCachedUris.let {
                    if (it.isNullOrEmpty()) {
                        "null"
                    } else {
                        it[0]
                    }
                }}\n first frame uri: ${imageUri.firstFrameUri}"
            )

            // The caller's listener receives the request URI of the ImageUri rather than the
            // origin URI.
            currentAnimationControllerListener?.imageUri = imageUri.requestUri
        }

        //设置基础属性
        val delegate = draweeView.getImageImpl() as FrescoImageDelegate
        // Resource-id settings go to the delegate's options, and a null resource id is passed as
        // -1.
        val fo = delegate.getOptions()
        fo.setPlaceholderImage(
            requestOptions.placeholderImageResId ?: -1,
            requestOptions.placeholderScaleType
        )
        fo.setFailureImage(
            requestOptions.failureImageResId ?: -1,
            requestOptions.failureImageScaleType
        )
        fo.setRetryImage(
            requestOptions.retryImageResId ?: -1,
            requestOptions.retryImageScaleType
        )
        requestOptions.actualImageColorFilterRes?.let {
            fo.setActualImageColorFilter(it.first, it.second)
        }
        fo.setBackgroundImage(requestOptions.backgroundImageResId ?: -1)
        fo.setRoundingParams(requestOptions.roundingParams?.run { toBiliParams(this) })

        // An existing holder's hierarchy is edited in place; otherwise a new one is built from the
        // view's resources and is assigned to the delegate only after all the settings below are
        // applied.
        val hierarchy: GenericDraweeHierarchy
        val updateHierarchy: Boolean
        if (delegate.hasHolder()) {
            updateHierarchy = false
            hierarchy = delegate.hierarchy
        } else {
            updateHierarchy = true
            ImageRequestLogger.logDebug(
                logTag, "{$identityId} create hierarchy by manually!!! $draweeView")
            hierarchy = GenericDraweeHierarchyBuilder(draweeView.context.resources)
                .build()
        }

        // Drawable settings are applied after the resource-id settings above; when a scale type is
        // null, the overload without a scale type is used.
        val failureImageDrawable = requestOptions.failureImageDrawable
        if (failureImageDrawable != null) {
            val scaleType = requestOptions.failureImageScaleType
            if (scaleType != null) {
                hierarchy.setFailureImage(failureImageDrawable, scaleType)
            } else {
                hierarchy.setFailureImage(failureImageDrawable)
            }
        }
        val placeholderImageDrawable = requestOptions.placeholderImageDrawable
        if (placeholderImageDrawable != null) {
            val scaleType = requestOptions.placeholderScaleType
            if (scaleType != null) {
                hierarchy.setPlaceholderImage(placeholderImageDrawable, scaleType)
            } else {
                hierarchy.setPlaceholderImage(placeholderImageDrawable)
            }
        }
        val retryImageDrawable = requestOptions.retryImageDrawable
        if (retryImageDrawable != null) {
            val scaleType = requestOptions.retryImageScaleType
            if (scaleType != null) {
                hierarchy.setRetryImage(retryImageDrawable, scaleType)
            } else {
                hierarchy.setRetryImage(retryImageDrawable)
            }
        }
        val actualImageScaleType = requestOptions.actualImageScaleType
        if (actualImageScaleType != null) {
            hierarchy.setActualImageScaleType(actualImageScaleType)
        }
        val actualImageFocusPoint = requestOptions.actualImageFocusPoint
        if (actualImageFocusPoint != null) {
            hierarchy.setActualImageFocusPoint(actualImageFocusPoint)
        }
        // Unlike the optional settings around it, the fade duration is set on every call.
        hierarchy.setFadeDuration(requestOptions.fadeDuration)
        val roundingParams = requestOptions.roundingParams
        if (roundingParams != null) {
            hierarchy.setRoundingParams(roundingParams)
        }
        requestOptions.actualImageColorFilterRes?.let {
            hierarchy.setActualImageColorFilter(PorterDuffColorFilter(it.first, it.second))
        }
        // Any value that is not a NoOverlayDrawable is passed to setOverlayImage.
        if (requestOptions.overlayDrawable !is NoOverlayDrawable) {
            hierarchy.setOverlayImage(requestOptions.overlayDrawable)
        }
        val backgroundImageDrawable = requestOptions.backgroundImageDrawable
        if (backgroundImageDrawable != null) {
            hierarchy.setBackgroundImage(backgroundImageDrawable)
        }

        // A hierarchy taken from an existing holder is already attached, so only a newly built one
        // needs assigning.
        if (updateHierarchy) {
            delegate.hierarchy = hierarchy
        }
        if (requestOptions.dontAnimate) {
            // the config is read here without further use
            AppEnvironment.config
        }

        // configureImage receives the current controller together with the resize, listener,
        // processor, URI, cache strategy and rotation derived above; the built controller then
        // replaces the current one on the delegate.
        val controllerBuilder = ControllerBuilderFactory.newControllerBuilder()
        FrescoImageHelper.configureImage(
            controllerBuilder,
            identityId,
            delegate.getController(),
            requestOptions.enableAutoPlayAnimation,
            resizeOptions,
            controllerListener,
            processor,
            imageUri,
            decodePolicy,
            rotationOptions
        )

        delegate.setController(controllerBuilder.build())

        // Also reached on success; with the callback that LifecycleImageRequest installs, this
        // releases the wrapper and marks this request detached, so one instance serves a single
        // completed setup.
        listener?.onAction()
    }

    companion object {

        /**
         * The supplier is built on the first read of value and then reused.
         */
        val sPipelineDraweeStaticBitmapControllerBuilderSupplier = lazy {
            PipelineDraweeControllerBuilderSupplier(AppEnvironment.appContext)
        }

        val sStaticBitmapDecodeOps = lazy {
            ImageDecodeOptions.newBuilder().setForceStaticImage(true).build()
        }

        /**
         * Decode options that force a static image, built once on the first read.
         */
        val STATIC_BITMAP_DECODE_OPTIONS get() = sStaticBitmapDecodeOps.value

    }

    val logTag get() = "FrescoImageRequest"
}
