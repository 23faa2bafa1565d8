package app.core

import android.app.Application

/** An [IApp] whose start is one task: [onCreate] runs [run]. */
interface BaseStartupTask : IApp {
    fun run(application: Application)

    override fun onCreate(app: Application) = run(app)
}
