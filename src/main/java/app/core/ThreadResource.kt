/*
 * Bundles a print writer, a byte buffer, a date format and a thread id string; format simply
 * returns fmt.
 */
package app.core

import java.io.ByteArrayOutputStream
import java.io.PrintWriter
import java.text.SimpleDateFormat

internal data class ThreadResource(val pr: PrintWriter,
                                   val bos: ByteArrayOutputStream,
                                   val fmt: SimpleDateFormat,
                                   val tidStr: String) {

    val format: SimpleDateFormat
        get() = fmt
}
