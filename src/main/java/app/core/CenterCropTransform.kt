package app.core

/** Glide's centre-crop bitmap transformation, under the name the card views use. */
typealias CenterCropTransform = com.bumptech.glide.load.resource.bitmap.CenterCrop
