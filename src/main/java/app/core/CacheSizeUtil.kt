package app.core

import android.content.Context
import android.text.format.Formatter
import java.io.File

/** The size of the app's caches (internal and external cache directories), as the About page shows it. */
object CacheSizeUtil {

    /** The bytes under the cache directories, formatted for display ("1.2 MB"); "0 B" without a context. */
    @JvmStatic
    fun getCacheSize(context: Context?): String {
        if (context == null) return "0 B"
        val bytes = sizeOf(context.cacheDir) + sizeOf(context.externalCacheDir)
        return Formatter.formatFileSize(context, bytes)
    }

    private fun sizeOf(file: File?): Long = when {
        file == null || !file.exists() -> 0L
        file.isFile -> file.length()
        else -> file.listFiles()?.sumOf { sizeOf(it) } ?: 0L
    }
}
