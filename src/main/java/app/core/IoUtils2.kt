/*
 * Closes any Closeable, doing nothing on null and swallowing IOException.
 */
package app.core

import java.io.Closeable
import java.io.IOException

object IoUtils2 {

    fun Closeable?.closeQuietly() {
        try {
            this?.close()
        } catch (rethrown: IOException) {
        }
    }
}
