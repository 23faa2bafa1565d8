package app.core

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting
import java.lang.reflect.Method

/**
 * Utils that are used to create instances of dispatcher and/or handlers compatible with
 * later versions of the Android SDK
 */
object MainHandlers {

    /**
     * Null if handler creation throws, so callers must handle a missing main dispatcher.
     */
    @JvmField
    val mainHandler: HandlerDispatcher? = try {
        HandlerContext(createHandler(Looper.getMainLooper(), true))
    } catch (e: Throwable) {
        null
    }

    /**
     * Create a new instance of Handler, asynchronous if requested and supported by the build version.
     */
    @VisibleForTesting
    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler {
        // Messages on async handlers are not held back by synchronization barriers.
        if (async) {
            // On API 28 and later, Handler.createAsync is called through reflection.
            if (Build.VERSION.SDK_INT >= 28) {
                val method: Method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                return method.invoke(null, looper) as Handler
            }
            // On older releases, the hidden constructor with an async flag is tried. If it is
            // absent, a plain synchronous handler is returned.
            try {
                val ctor = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
                return ctor.newInstance(looper, null, true)
            } catch (ignored: NoSuchMethodException) {
                // Fallback to a handler created with just a looper.
            }
        }
        return Handler(looper)
    }
    @Volatile
    private var choreographer: Choreographer? = null
}
