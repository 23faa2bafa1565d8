package app.core

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/** The lifecycle an image request started from a context lives by. */
object ImageContexts {
    /** The lifecycle of the activity (or other owner) behind [context]; null when there is none. */
    @JvmStatic
    fun of(context: Context?): Lifecycle? {
        var c = context
        while (c != null) {
            if (c is LifecycleOwner) return c.lifecycle
            c = (c as? ContextWrapper)?.baseContext
        }
        return null
    }
}
