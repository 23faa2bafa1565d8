/*
 * Builds the Intent that opens a route. An Activity target gets a direct Intent with the route
 * extras and a URI. A Fragment target is wrapped in a GeneralActivity host Intent whose bundle
 * also carries the URL. Any other target class throws UnsupportedOperationException.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.bilibili.lib.blrouter.RouteRequest
import com.priletix.framework.basecomponet.ui.GeneralActivity

internal class ActivityRouteHandler : RouteLauncherBase() {
    override fun resolveIntent(context: Context, request: RouteRequest, route: Route): Intent {
        val intent: Intent
        val routeTarget = route.clazz
        if (Activity::class.java.isAssignableFrom(routeTarget)) {
            intent = Intent()
            intent.setClass(context, routeTarget)
            intent.putExtras(RouteBundles.toBundle(request, route))
            // When the request has no data, the Intent falls back to its pureUri.
            intent.data = request.data ?: request.pureUri
        } else if (Fragment::class.java.isAssignableFrom(routeTarget)) {
            val bundle = RouteBundles.toBundleWithUrl(request, route)
            intent = GeneralActivity.createIntent(context, routeTarget, bundle)
        } else {
            throw UnsupportedOperationException("$routeTarget is neither Activity nor android.support.v4.Fragment")
        }

        // Assigning flags replaces them all, so a request with zero flags keeps whatever flags the
        // Intent was built with.
        if (request.flags != 0) {
            intent.flags = request.flags
        }

        return intent
    }
}
