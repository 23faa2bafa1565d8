package app.core

/** The neuron SDK's debug lines, written through [AppLog]. */
object Debugger {
    @JvmStatic
    fun d(tag: String, msg: String) {
        AppLog.debug(tag, msg)
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        AppLog.info(tag, msg)
    }
}
