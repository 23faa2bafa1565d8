/*
 * Declares how report files are created, listed by time, trimmed and cleared inside a settable
 * directory.
 */
package app.core

import java.io.File
import java.io.IOException

interface ReportFileManager {
    var directory: File

    @Throws(IOException::class)
    fun createFile(time: Long?, attaches: List<File>?): File?
    fun clear()
    fun trim()

    @Throws(IOException::class)
    fun listFiles(time :Long?): Array<File>
}
