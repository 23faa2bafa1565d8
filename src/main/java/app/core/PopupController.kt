/*
 * Declares the popup contract: attach takes a widget, show displays a widget with given
 * PopupParams, and release ends it. PopupParams bundles size, offsets, gravity, priority, mode,
 * duration, animations, background and a bitmask of flags.
 */
package app.core

import android.graphics.drawable.Drawable
import androidx.annotation.AnimRes

interface PopupController : PlayerAttachListener {
    fun attach(widget: BaseWidget)
    fun show(widget: BaseWidget, params: PopupParams)
    fun release()

    /**
     * Popup显示参数
     *
     * @param width Popup View 的宽
     * @param height Popup View 的高
     */
    class PopupParams(public var width: Int, public var height: Int) {
        public var offsetX: Int = 0
        public var offsetY: Int = 0

        public var gravity: Int = 0

        public var priority: Int = 0

        // Starts at 2 unless a caller changes it.
        public var mode: Int = 2

        public var duration: Int = 0

        @AnimRes
        public var enterAnim: Int = 0

        @AnimRes
        public var exitAnim: Int = 0

        public var flags: Int = 0
        public var background: Drawable? = null

        // Both setters run here, so flags starts at 3, with bits 1 and 2 set.
        init {
            setDismissible(true)
            setFocusable(true)
        }

        /**
         * Sets or clears flag bit 1.
         */
        fun setDismissible(dismiss: Boolean): PopupParams {
            flags = if (dismiss) {
                flags or 1
            } else {
                // Clears only bit 1, so flags of 3 become 2.
                flags and 1.inv()
            }
            return this
        }

        /**
         * Sets or clears flag bit 2.
         */
        fun setFocusable(enable: Boolean): PopupParams {
            flags = if (enable) {
                flags or 2
            } else {
                flags and 2.inv()
            }
            return this
        }

        // Null counts as different and the same instance never does. Offsets, gravity and priority
        // are not compared, so params differing only in offsetX report false.
        fun isDifferentFrom(other: PopupParams?): Boolean {
            if (other == null) {
                return true
            }
            if (this === other) {
                return false
            }
            return other.flags != flags ||
                    other.exitAnim != exitAnim ||
                    other.enterAnim != enterAnim ||
                    other.background != background ||
                    other.duration != duration ||
                    other.height != height ||
                    other.width != width ||
                    other.mode != mode
        }

        companion object
    }
}
