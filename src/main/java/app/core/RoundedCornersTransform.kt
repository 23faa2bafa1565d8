package app.core

/** Glide's rounded-corners bitmap transformation (radius in pixels), under the name the card views use. */
typealias RoundedCornersTransform = com.bumptech.glide.load.resource.bitmap.RoundedCorners
