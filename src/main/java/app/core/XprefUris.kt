package app.core

import android.content.Context
import android.net.Uri
import androidx.annotation.RestrictTo
import com.bilibili.xpref.XprefProvider

object XprefUris {
    var cachedUri: Uri? = null

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    fun getXprefUri(context: Context): Uri {
        if (cachedUri == null) {
            synchronized(XprefProvider::class) {
                val sb = StringBuilder()
                val packageName = context.packageName
                // Later calls return the cached value, so the context passed on the first call
                // fixes the package name.
                this.cachedUri =
                    Uri.parse(sb.append("content://").append(packageName).append(".provider.xpref").toString())
            }
        }
        return cachedUri!!
    }
}
