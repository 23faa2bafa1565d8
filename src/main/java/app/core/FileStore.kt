/*
 * Contract for a store of files that can be listed, pruned, cleared and written.
 */
package app.core

import java.io.File
import java.io.OutputStream

interface FileStore {
    fun listFiles(date: Long?): Array<File>

    fun retainFiles(keep: List<File>)

    fun clear()

    fun openOutputStream(): OutputStream
}
