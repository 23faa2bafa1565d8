package app.core

import android.content.res.ColorStateList
import android.graphics.PorterDuff

/** The tint list and mode a helper keeps for the drawable it tints. */
class TintInfo {
    @JvmField var tintList: ColorStateList? = null
    @JvmField var hasTintList = false
    @JvmField var tintMode: PorterDuff.Mode? = null
    @JvmField var hasTintMode = false
}
