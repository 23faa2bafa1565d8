package app.core

import android.app.Application
import com.priletix.framework.base.BiliContext
import com.priletix.framework.neuron.api.Neurons

/**
 * The reports made when the app comes into view: the start itself, and the user's language
 * settings. Both are gathered and reported on a background thread.
 */
object NeuronReporter {
    private const val EVENT_STARTUP = "bstar-tv.app-startup.track"
    private const val EVENT_USER_CONFIG = "bstar-tv.user-config.track"

    /** Whether this is the first start, since when the app has been installed, and which process. */
    @JvmStatic
    fun reportStartupAsync(app: Application?) {
        if (app == null) return
        HandlerThreads.getHandler(BACKGROUND).post {
            val env = EnvironmentManager.getInstance()
            Neurons.trackT(
                false, EVENT_STARTUP, Neurons.createExtraMap(
                    "first_start" to (if (env.isFirstStart) "1" else "0"),
                    "first_launch_time" to env.firstLaunchTime.toString(),
                    "process" to BiliContext.getProcessName(),
                    "version_code" to AppGlobals.config.getVersion().toString()
                )
            )
        }
    }

    /** The language chosen in the settings, the language the app shows, and the system's. */
    @JvmStatic
    fun reportUserConfigAsync() {
        HandlerThreads.getHandler(BACKGROUND).post {
            val app = BiliContext.application ?: return@post
            Neurons.trackT(
                false, EVENT_USER_CONFIG, Neurons.createExtraMap(
                    "language_setting" to LanguageUtil.getLanguageSetting(app),
                    "app_language" to LanguageUtil.getCurrentLocale(app).toLanguageTag(),
                    "system_language" to LanguageUtil.getSystemLocale().toLanguageTag()
                )
            )
        }
    }

    private const val BACKGROUND = 2
}
