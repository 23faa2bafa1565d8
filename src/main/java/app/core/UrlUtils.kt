package app.core

import android.net.Uri

/** Checks on the page URIs that reports carry. */
object UrlUtils {
    /** True for a non-blank URI with a scheme, e.g. "https://host/path" or "bstar://video/1". */
    @JvmStatic
    fun isValid(uri: String?): Boolean {
        if (uri.isNullOrBlank()) return false
        return !Uri.parse(uri).scheme.isNullOrEmpty()
    }
}
