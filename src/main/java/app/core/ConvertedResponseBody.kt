/*
 * A ResponseBody that reports only a stored content type and length. Its content can never be
 * read.
 */
package app.core

import okhttp3.MediaType as ContentType
import okhttp3.ResponseBody
import okio.BufferedSource as BodySource

internal class ConvertedResponseBody(
    private val contentType: ContentType?,
    private val contentLength: Long
) : ResponseBody() {
    override fun contentType(): ContentType? = contentType
    override fun contentLength(): Long = contentLength
    /**
     * Throws on every call, so a caller can inspect the metadata but never consume bytes.
     */
    override fun source(): BodySource = throw IllegalStateException("Cannot read raw response body of a converted body.")
}
