/*
 * Opens a file as a zip stream positioned at its first entry and returns it as a buffered source.
 * wrapPayload wraps a server response's payload.
 */
package app.core

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.zip.ZipInputStream

@Throws(IOException::class)
fun File.openZipEntry(): BufferedByteSource {
    val zipFile = ZipInputStream(FileInputStream(this))
    // An archive with no entry closes the stream and throws IOException.
    if (zipFile.nextEntry == null) {
        zipFile.close()
        throw IOException("No entry")
    }
    return zipFile.source().buffer()
}

fun ServerResponse.wrapPayload(): ResponsePayload {
    // The !! throws NullPointerException when payload() is null.
    return PayloadWrapper(payload()!!)
}
