package app.core

import android.content.Context
import android.view.View

/**
 * A function widget of the player: a view the function-widget layer (PlayerContainer.lifecycle)
 * shows over the video when a service asks for its class. The layer creates it with its context,
 * gives it the container, creates its [view] and binds it ([bindViews]), lays it out by
 * [createLayoutConfig], and tells it when it is attached and detached.
 */
abstract class BaseWidget(val context: Context) {
    lateinit var view: View
        private set

    abstract fun setPlayerContainer(playerContainer: PlayerContainer)

    abstract fun createView(context: Context): View

    abstract fun getWidgetName(): String

    open fun createLayoutConfig(): WidgetConfig = WidgetConfig.Builder().build()

    /** Applies a widget-specific configuration handed to the layer for this widget. */
    open fun applyConfiguration(configuration: Config) = Unit

    open fun bindViews() = Unit

    open fun onAttached() = Unit

    open fun onDetached() = Unit

    internal fun create(): View {
        view = createView(context)
        bindViews()
        return view
    }

    /** A configuration for one kind of widget. */
    open class Config
}
