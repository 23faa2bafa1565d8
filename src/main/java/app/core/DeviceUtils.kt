package app.core

import android.os.Build
import com.priletix.framework.base.BiliContext

/** Facts about where the app was installed from. */
object DeviceUtils {
    /** The package name of the store that installed the app; "" when it was side-loaded. */
    @JvmStatic
    fun getMarket(): String {
        val app = BiliContext.application ?: return ""
        val pm = app.packageManager
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                pm.getInstallSourceInfo(app.packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                pm.getInstallerPackageName(app.packageName)
            }
        } catch (e: Exception) {
            null
        }.orEmpty()
    }
}
