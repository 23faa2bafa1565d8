package app.core

/**
 * Builds the URL of a server-side thumbnail: the original URL with a size suffix after '@', e.g.
 * `.../cover.png` at 320x180, cropped, quality 85 gives `.../cover.png@320w_180h_1c_85q`.
 * URLs that are not http(s), already carry a suffix, or come with no positive size are returned
 * unchanged.
 */
class ImageUrlBuilder private constructor() {

    fun buildUrl(request: ThumbnailRequest): String? {
        val url = request.originalUrl
        if (url.isNullOrEmpty() || request.width <= 0 || request.height <= 0) return url
        if (!url.startsWith("http://") && !url.startsWith("https://")) return url
        if ('@' in url.substringAfterLast('/')) return url
        val suffix = StringBuilder("@").append(request.width).append("w_").append(request.height).append('h')
        if (request.centerCrop) suffix.append("_1c")
        if (request.quality in 1..100) suffix.append('_').append(request.quality).append('q')
        return url + suffix
    }

    companion object {
        private val INSTANCE = ImageUrlBuilder()

        @JvmStatic
        fun getInstance(): ImageUrlBuilder = INSTANCE
    }
}
