package app.core

import com.priletix.framework.base.BiliContext

/**
 * Whether the app is in the foreground (some activity started and not stopped), as the
 * activity callbacks of [BiliContext] count it. Registers itself on first use.
 */
class AppStatus private constructor() : BiliContext.ForegroundCallback() {
    @Volatile
    var isForeground: Boolean = false
        private set

    override fun onForegroundEntered() {
        isForeground = true
    }

    override fun onForegroundExited() {
        isForeground = false
    }

    companion object {
        private val shared: AppStatus by lazy { AppStatus().also { BiliContext.registerCallback(it) } }

        @JvmStatic
        fun getInstance(): AppStatus = shared
    }
}
