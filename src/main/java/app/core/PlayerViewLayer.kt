/*
 * Player layer that builds its view and reacts to screen mode changes, resets and toasts.
 */
package app.core

import android.content.Context
import android.view.View
import androidx.annotation.RestrictTo
import com.bilibili.player.container.config.ScreenModeType
import com.bilibili.player.container.toast.PlayerToast

interface PlayerViewLayer : ScopedHost {
    fun createView(context: Context): View

    /**
     * Only the library may call this.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    fun onScreenModeChanged(type: ScreenModeType)
    fun reset()
    fun showToast(toast: PlayerToast)
}
