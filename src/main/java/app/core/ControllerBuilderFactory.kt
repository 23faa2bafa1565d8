package app.core

/** New controller builders for image requests, from one supplier; Fresco must be initialised (AppEnvironment). */
object ControllerBuilderFactory {
    private val supplier by lazy { ControllerBuilderSupplier(AppEnvironment.appContext) }

    @JvmStatic
    fun newControllerBuilder(): ImageControllerBuilder = supplier.get()
}
