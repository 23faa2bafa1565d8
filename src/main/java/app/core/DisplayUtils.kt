package app.core

import android.content.Context
import android.content.res.Configuration

/** Display state read from a context's configuration. */
object DisplayUtils {

    /** True when the context's configuration is in night mode. */
    @JvmStatic
    fun isNightMode(context: Context): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}
