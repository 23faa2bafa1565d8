package app.core

import com.facebook.drawee.backends.pipeline.Fresco

/** New Fresco controller builders for image requests; Fresco must be initialised (AppEnvironment). */
object ControllerBuilderFactory {
    @JvmStatic
    fun newControllerBuilder(): ImageControllerBuilder = Fresco.newDraweeControllerBuilder()
}
