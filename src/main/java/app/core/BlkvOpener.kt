/*
 * Opens key-value stores backed by files in the app-private "blkv" directory, either as
 * preference-style stores through BLPrefManager or as raw stores through KVs. openBlkv derives the
 * file from a plain name and rejects names containing a path separator.
 */
package app.core

import android.content.Context
import com.bilibili.lib.blkv.internal.kv.KVs
import com.bilibili.lib.blkv.internal.sp.BLPrefManager
import java.io.File

@JvmField
var errorHandler: ((key: String) -> Unit)? = null

object BlkvOpener {
    fun openBlkv(context: Context, name: String, multiprocess: Boolean, size: Int): BlkvStore {
        // Stores live in the app-private "blkv" directory.
        val cacheDir = context.getDir("blkv", Context.MODE_PRIVATE)
        // A name "settings" maps to settings.blkv inside that directory.
        val blkvFile: File = File(cacheDir, "${name.requireValidName()}.blkv")

        return openBlkvFile(context, blkvFile, multiprocess)
    }

    fun String.requireValidName(): String {
        // Throws IllegalArgumentException for a name such as "a/b", so callers cannot escape the
        // directory.
        require(indexOf(File.separatorChar) < 0) {
            "File $this contains a path separator"
        }
        return this
    }

    fun openBlkvFile(
        context: Context,
        file: File,
        multiprocess: Boolean = false,
        size: Int = 0
    ): BlkvStore =
        BLPrefManager.openPreferences(context, file, multiprocess)

    fun openKvStore(
        file: File,
        multiprocess: Boolean = false,
        size: Int = MapByteBuffer.DEFAULT_MAX_SIZE
    ): KeyValueSource = KVs.openStore(file, multiprocess, size)
}
