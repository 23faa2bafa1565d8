/*
 * Aliases Fresco's controller-listener, image-info and resize-option types into app.core, so code
 * here uses them without Fresco imports.
 */
package app.core

import com.facebook.imagepipeline.common.ResizeOptions as FrescoResizeOptions

typealias ControllerListener<T> = com.facebook.drawee.controller.ControllerListener<T>
typealias BaseControllerListener<T> = com.facebook.drawee.controller.BaseControllerListener<T>

typealias ImageInfo = com.facebook.imagepipeline.image.ImageInfo
typealias ResizeOptions = FrescoResizeOptions
