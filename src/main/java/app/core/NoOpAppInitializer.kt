/*
 * Implements IApp with an empty onCreate, so startup does no work here.
 */
package app.core

import android.app.Application

/**
 * noop
 */
internal class NoOpAppInitializer : IApp {
    override fun onCreate(app: Application) {}
}
