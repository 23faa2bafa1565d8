package app.core

import android.app.UiModeManager
import android.content.Context
import android.os.Build
import android.os.Process
import android.os.SystemClock
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.priletix.framework.base.BiliContext
import java.util.Locale

/**
 * The app's answers to the neuron SDK (Neurons.initialize): who the app and device are, the
 * session settings, and JSON for serialising events and reading policy lists.
 */
class NeuronsConfig : NeuronHelper.NeuronDelegate {
    private val gson = Gson()

    private val app get() = BiliContext.application ?: AppGlobals.getApplication()

    /** No feature flags are configured here. */
    override fun isFeatureEnabled(featureName: String): Boolean = false

    override fun getOsVersion(): String = Build.VERSION.RELEASE ?: ""

    override fun getSession(): NeuronSession =
        NeuronSession(isDebugMode(), NeuronSession.Config(MAX_PENDING_EVENTS))

    override fun isDebugMode(): Boolean = DebugSettings.getInstance().isEnabled()

    /** [key] is the JSON text of a list; it is read into a list of [clazz]. */
    override fun <T> queryList(key: String, clazz: Class<T>): List<T>? =
        gson.fromJson<List<T>>(key, TypeToken.getParameterized(List::class.java, clazz).type)

    /** No remotely configured policy: null, so the SDK's own policy applies. */
    override fun getChannel(): String? = null

    /** Nothing is blocked. */
    override fun isBlocked(str: String): Boolean = false

    /** The device's region, e.g. "US". */
    override fun getRegion(): String? = Locale.getDefault().country

    override fun serialize(obj: Any?): String = gson.toJson(obj)

    override fun getAppName(): String = app.applicationInfo.loadLabel(app.packageManager).toString()

    override fun getAppVersion(): String =
        app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""

    override fun getBuildNumber(): Int = AppGlobals.config.getVersion()

    /** The device's UI mode type: 4 on a TV (Configuration.UI_MODE_TYPE_TELEVISION). */
    override fun getPlatformType(): Int =
        (app.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType

    override fun getDeviceId(): String = AppGlobals.config.getBuvid()

    override fun getDeviceModel(): String = Build.MODEL ?: ""

    override fun getBrand(): String = Build.BRAND ?: ""

    /** When this process started (before Android 7: when this class was loaded), ms since the epoch. */
    override fun getStartTime(): Long =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            System.currentTimeMillis() - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime())
        } else {
            LOADED_AT
        }

    override fun getPid(): Int = Process.myPid()

    override fun getAppId(): String = app.packageName

    override fun getSdkVersion(): String = Build.VERSION.SDK_INT.toString()

    /** The signed-in user's id; "" when nobody is signed in. */
    override fun getUid(): String = EnvironmentManager.getInstance().userId ?: ""

    /** No A/B group is assigned here. */
    override fun getAbTestGroup(): String = ""

    companion object {
        /** How many events the reporter core keeps waiting for delivery. */
        const val MAX_PENDING_EVENTS = 1000

        private val LOADED_AT = System.currentTimeMillis()
    }
}
