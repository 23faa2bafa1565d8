package app.core

import tv.danmaku.android.log.BLog

/**
 * 日志记录
 *
 */
internal class AppLog {
    companion object {
        /**
         * Read once when the companion initialises, and false when there is no instance or
         * session; later changes are not seen.
         */
        private val debugEnabled = NeuronHelper.getInstance()?.session?.debug ?: false

        /**
         * 统一日志打印方法，level=info
         *
         * @param tag   日志标签
         * @param value 日志内容
         */
        fun info(tag: String, value: String) {
            BLog.i(tag, value)
        }

        /**
         * 统一日志打印方法
         *
         * @param tag   日志标签
         * @param value 日志内容
         */
        fun debug(tag: String, value: String) {
            // Logs verbose only in debug sessions; otherwise it logs at info level.
            if (debugEnabled) {
                BLog.v(tag, value)
            } else {
                BLog.i(tag, value)
            }
        }
    }
}
