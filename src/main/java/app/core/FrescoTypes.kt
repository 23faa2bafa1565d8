package app.core

import com.facebook.common.internal.Objects
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilderSupplier
import com.facebook.drawee.drawable.AutoRotateDrawable
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.DraweeHolder
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.BaseAnimationListener
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.common.ResizeOptions as FrescoResizeOptions
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.Postprocessor
import com.facebook.imagepipeline.systrace.FrescoSystrace

// The Fresco types the image2 code (BiliImageView and its requests) names under other names: each is
// Fresco's own type, joined here by one typealias.

typealias ImageController = DraweeController
typealias PipelineImageController = PipelineDraweeController
typealias StaticBitmapControllerBuilderSupplier = PipelineDraweeControllerBuilderSupplier
typealias ImageControllerListener<T> = com.facebook.drawee.controller.ControllerListener<T>
typealias ControllerListener<T> = com.facebook.drawee.controller.ControllerListener<T>
typealias BaseControllerListener<T> = com.facebook.drawee.controller.BaseControllerListener<T>

typealias ImageHierarchy = GenericDraweeHierarchy
typealias FrescoHierarchyBuilder = GenericDraweeHierarchyBuilder
typealias HierarchyHolder<T> = DraweeHolder<T>
typealias MatrixProvider = ScalingUtils.ScaleType
typealias AutoRotatingDrawable = AutoRotateDrawable

typealias ImageInfo = com.facebook.imagepipeline.image.ImageInfo
typealias ImagePostprocessor = Postprocessor
typealias ImageProcessor = Postprocessor
typealias ImageResizeOptions = FrescoResizeOptions
typealias ResizeOptions = FrescoResizeOptions
typealias ResizeSpec = FrescoResizeOptions
typealias ImageRotationOptions = RotationOptions
typealias RotationSpec = RotationOptions
typealias RotationOption = RotationOptions
typealias DecodeOptions = ImageDecodeOptions
typealias ImageDecoderOptions = ImageDecodeOptions
typealias ImageCacheStrategy = ImageRequest.CacheChoice
typealias CacheChoiceSource = ImageRequest.CacheChoice

typealias AnimatableDrawable = AnimatedDrawable2
typealias AnimationListener = BaseAnimationListener

typealias ObjectsHelper = Objects
typealias Tracing = FrescoSystrace
