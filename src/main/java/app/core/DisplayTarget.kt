package app.core

import android.view.Surface
import android.view.SurfaceHolder

/**
 * Where a player draws: a SurfaceHolder ([type] 1) or a Surface (any other type). A target
 * without one is not valid; setting it detaches the player from its output.
 */
class DisplayTarget(val target: Any?, val type: Int) {
    val surfaceHolder: SurfaceHolder?
        get() = target as? SurfaceHolder

    val surface: Surface?
        get() = target as? Surface ?: surfaceHolder?.surface

    val isValid: Boolean
        get() = target != null

    override fun toString(): String = "DisplayTarget(type=$type, target=$target)"
}
