package app.core

/** The font asset paths that TextFontHelper applies, taken from a FontConfig. */
class RegistryHolder(config: FontConfig = FontConfig()) {

    val registry = Registry(config)

    /** Regular, bold and bold-italic font paths under the app's assets. */
    class Registry(private val config: FontConfig) {
        val regularFontPath: String? get() = config.regular
        val boldFontPath: String? get() = config.bold
        val boldItalicFontPath: String? get() = config.boldItalic
    }
}
