package app.core

/**
 * How the function-widget layer keeps and lays out a widget: [persistent] widgets stay created
 * while hidden, [fullScreen] ones fill the player, [padding] is kept around the view, and
 * [launchType] tells how the widget is launched.
 */
class WidgetConfig private constructor(
    val persistent: Boolean,
    val launchType: Int,
    val fullScreen: Boolean,
    val padding: Int
) {
    class Builder {
        private var persistent = false
        private var launchType = 0
        private var fullScreen = false
        private var padding = 0

        fun setPersistent(persistent: Boolean) = apply { this.persistent = persistent }

        fun setLaunchType(launchType: Int) = apply { this.launchType = launchType }

        fun setFullScreen(fullScreen: Boolean) = apply { this.fullScreen = fullScreen }

        fun setPadding(padding: Int) = apply { this.padding = padding }

        fun build() = WidgetConfig(persistent, launchType, fullScreen, padding)
    }
}
