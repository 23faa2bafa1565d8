/*
 * Holds an image request URI plus optional cached and first-frame URIs. equals, hashCode and
 * toString compare and print the array by its elements rather than by reference.
 */
package app.core

import android.net.Uri

class ImageUri(val requestUri: Uri, val mayCachedUris: Array<Uri>?, val firstFrameUri: Uri?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageUri) return false

        if (requestUri != other.requestUri) return false
        // Two null arrays match, one null against one non-null does not, and otherwise elements
        // are compared in order.
        if (mayCachedUris != null) {
            if (other.mayCachedUris == null) return false
            if (!mayCachedUris.contentEquals(other.mayCachedUris)) return false
        } else if (other.mayCachedUris != null) return false
        if (firstFrameUri != other.firstFrameUri) return false

        return true
    }

    override fun hashCode(): Int {
        var result = requestUri.hashCode()
        result = 31 * result + (mayCachedUris?.contentHashCode() ?: 0)
        result = 31 * result + (firstFrameUri?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ImageUri(requestUri=$requestUri, mayCachedUris=${mayCachedUris.contentToString()}, firstFrameUri=$firstFrameUri)"
    }
}
