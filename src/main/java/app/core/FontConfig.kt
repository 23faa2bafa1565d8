/*
 * Open holder of asset paths for the regular, bold, bold-italic and fallback fonts, each of them
 * nullable and settable.
 */
package app.core

open class FontConfig {
    var regular: String? = "fonts/NotoSans-Regular.ttf"
    var bold: String? = "fonts/NotoSans-Bold.ttf"
    var boldItalic: String? = "fonts/NotoSans-BoldItalic.ttf"
    var fallback: String? = "fonts/NotoSans+DroidSansThai.ttf"
}
