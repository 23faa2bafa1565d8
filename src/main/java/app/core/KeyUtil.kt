package app.core

import okio.ByteString.Companion.encodeUtf8

/** Keys of cached files: the MD5 of a name, in hex. */
object KeyUtil {
    fun hash(text: String): String = text.encodeUtf8().md5().hex()
}
