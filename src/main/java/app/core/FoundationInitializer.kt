package app.core

import android.app.Application
import java.io.File

object FoundationInitializer {

    /**
     * Opens the file-backed preferences under filesDir first, because Foundation.init takes them
     * as an argument.
     */
    fun initialize(app: Application) {
        val storageDir = File(app.filesDir, "foundation.sp")
        val sharedPreferences = BlkvOpener.openBlkvFile(
            app,
            storageDir,
            true,
            8192
        )

        Foundation.init(
            app,
            sharedPreferences,
            Foundation.Config(AppsProvider.apps())
        )

    }
}
