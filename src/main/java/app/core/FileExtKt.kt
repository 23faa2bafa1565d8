/*
 * Opens this file by absolute path, writable unless readOnly.
 */
package app.core

import java.io.File
import java.io.IOException

@Throws(IOException::class)
public fun File.openFile(readOnly: Boolean = false): MappedFileAccess {
    return LockableRandomAccessFile.open(absolutePath, readOnly)
}
