package app.core

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import java.util.concurrent.ConcurrentHashMap

/** Loads fonts from the app's assets, each path once, and sets them on text views. */
object FontUtils {

    private val typefaces = ConcurrentHashMap<String, Typeface>()

    /**
     * Sets the font at asset [path] on [textView]; false when the path is empty or the font cannot
     * be read.
     */
    @JvmStatic
    fun applyFont(context: Context, textView: TextView, path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val typeface = typefaces[path] ?: try {
            Typeface.createFromAsset(context.assets, path).also { typefaces[path] = it }
        } catch (e: RuntimeException) {
            return false
        }
        textView.typeface = typeface
        return true
    }
}
