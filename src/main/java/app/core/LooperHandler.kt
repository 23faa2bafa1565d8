package app.core

import android.os.Handler
import android.os.Looper
import androidx.annotation.RestrictTo

/**
 * A [Handler] that is hooked up to a particular [android.os.Looper] through its constructor.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
open class LooperHandler(looper: Looper) : Handler(looper) {
    /**
     * Empty companion so extensions can be declared on LooperHandler itself.
     */
    companion object
}
