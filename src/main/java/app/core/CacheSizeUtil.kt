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

    /** The app's version name, "" when it can't be read. */
    @JvmStatic
    fun getVersionName(context: Context): String =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull() ?: ""

    /** The app's version code, 0 when it can't be read. */
    @JvmStatic
    fun getVersionCode(context: Context): Int =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode.toInt() }.getOrDefault(0)

    private fun sizeOf(file: File?): Long = when {
        file == null || !file.exists() -> 0L
        file.isFile -> file.length()
        else -> file.listFiles()?.sumOf { sizeOf(it) } ?: 0L
    }
}
