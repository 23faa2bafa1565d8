package app.core

/**
 * A cover wanted at a given size: the original image URL, the target width and height in pixels,
 * whether the image server crops it to that box, and the JPEG quality (1-100).
 * [ImageUrlBuilder] turns it into the URL that is loaded.
 */
class ThumbnailRequest private constructor(
    @JvmField val originalUrl: String?,
    @JvmField var width: Int,
    @JvmField var height: Int,
    @JvmField val centerCrop: Boolean,
    @JvmField val quality: Int,
) {
    companion object {
        @JvmStatic
        fun create(originalUrl: String?, width: Int, height: Int, centerCrop: Boolean, quality: Int) =
            ThumbnailRequest(originalUrl, width, height, centerCrop, quality)
    }
}
