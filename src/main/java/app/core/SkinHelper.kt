package app.core

import android.view.View

/**
 * Base of the helpers that apply resources to a Tint view. A helper writes to its view through the
 * view's own setters, which call back into the helper; [isSkinLocked] tells such an echo apart from
 * a write that comes from outside.
 */
open class SkinHelper<T : View>(@JvmField val view: T, @JvmField val tintManager: TintManager) {

    private var ownWrite = false

    /**
     * True for the call-back of the helper's own write, which it consumes. Otherwise false, and the
     * view call that follows is taken as the helper's own write.
     */
    fun isSkinLocked(): Boolean {
        if (ownWrite) {
            ownWrite = false
            return true
        }
        ownWrite = true
        return false
    }

    /** Sets whether the next call-back from the view is the helper's own write. */
    fun setSkinnable(ownWrite: Boolean) {
        this.ownWrite = ownWrite
    }
}
