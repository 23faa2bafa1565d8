package app.core

import android.app.Application

/** Starts the app's modules that keep state of their own from the first launch on, and the image loader. */
object ModuleInit {
    @JvmStatic
    fun init(application: Application) {
        EnvironmentManager.initialize()
        AppEnvironment.initialize(application)
    }
}
