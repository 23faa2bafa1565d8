/*
 * Turns a resolved route into an Intent. Activity classes are launched directly with the route
 * bundle, fragment classes are wrapped by GeneralActivity.createIntent, and any other class throws
 * UnsupportedOperationException.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.bilibili.lib.blrouter.RouteRequest
import com.priletix.framework.basecomponet.ui.GeneralActivity

class RouteIntentFactory : RouteLauncherBase() {
    override fun resolveIntent(context: Context, request: RouteRequest, route: Route): Intent {
        val clazz = route.clazz
        val intent: Intent
        if (Activity::class.java.isAssignableFrom(clazz)) {
            intent = Intent()
            intent.setClass(context, clazz)
            intent.putExtras(RouteBundles.toBundle(request, route))
            val uri = request.data
            // Uses the request's data URI, falling back to pureUri when it is null.
            intent.setData(if (uri == null) request.pureUri else uri)
        } else if (Fragment::class.java.isAssignableFrom(clazz)) {
            // The fragment bundle comes from toBundleWithUrl rather than toBundle, and no data URI
            // is set on this intent.
            intent = GeneralActivity.createIntent(context, clazz, RouteBundles.toBundleWithUrl(request, route))
        } else {
            throw UnsupportedOperationException("$clazz is neither Activity nor android.support.v4.Fragment")
        }
        // Flags apply only when non-zero, and setFlags replaces any flags the intent already had.
        if (request.flags != 0) {
            intent.setFlags(request.flags)
        }
        return intent
    }
}
