package app.core

import java.io.File
import java.io.InputStream

/** Writes a stream into a file, making its directory first; the caller closes the stream. */
object StreamCopier {
    fun copy(input: InputStream, dest: File) {
        dest.parentFile?.mkdirs()
        dest.outputStream().use { input.copyTo(it) }
    }
}
