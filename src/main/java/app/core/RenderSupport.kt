package app.core

/** What the app's render layers can draw on: every layer is a SurfaceView ([RenderLayerFactory]). */
class RenderSupport private constructor() {
    val isTextureSupported: Boolean = false

    companion object {
        @JvmStatic
        val instance: RenderSupport = RenderSupport()
    }
}
