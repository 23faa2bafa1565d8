/*
 * Contract for a layer that creates its View and manages PanelEntry tokens for its widgets. Tokens
 * can be bound, looked up by widget class and popup params, unbound and released. Host lifecycle
 * and state callbacks are restricted to the library group.
 */
package app.core

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RestrictTo

interface ViewLayer: ScopedHost {

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun onHostReady()

    /**
     * 创建 View
     */
    fun createView(context: Context): View

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun onHostDetached()

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun setState(state: Int)

    fun bindToken(entry: PanelEntry)

    /**
     * The nullable return lets an implementation report that no entry matches.
     */
    fun findToken(clazz: Class<out BaseWidget>, layoutParams: PopupController.PopupParams): PanelEntry?

    fun unbindToken(entry: PanelEntry)

    fun releaseToken(entry: PanelEntry)

    /** The control container switched type; the widgets are laid out again. */
    fun onControlContainerChanged()

    companion object {

        // Popup params with wrap-content width and height.
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        val DEFAULT_PARAMS = PopupController.PopupParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
