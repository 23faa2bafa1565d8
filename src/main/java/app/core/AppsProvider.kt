package app.core

import androidx.core.content.pm.PackageInfoCompat
import com.priletix.framework.base.BiliContext

/** What Foundation's config is built from: the installed package's version code. */
object AppsProvider {
    @JvmStatic
    fun apps(): Int {
        val app = requireNotNull(BiliContext.application) { "BiliContext is not attached" }
        val info = app.packageManager.getPackageInfo(app.packageName, 0)
        return PackageInfoCompat.getLongVersionCode(info).toInt()
    }
}
