/*
 * Turns a route request into an Intent for one Flutter host activity. The route's class must
 * extend the stub page type. The request's data, route parameters, extras, target URI and flags
 * are then copied onto the Intent.
 */
package app.core

import android.content.Context
import android.content.Intent
import com.bilibili.lib.blrouter.RouteRequest

class FlutterRouteHandler : RouteLauncherBase() {

    /**
     * Both classes are looked up by name when the handler is constructed, so a missing class makes
     * construction throw.
     */
    val flutterActivityCls =
        Class.forName("com.priletix.bstar.flutter.ui.FlutterPageActivity")
    val flutterStubRouterCls =
        Class.forName("com.priletix.bstar.flutter.router.FlutterStubPage")

    override fun resolveIntent(
        context: Context,
        req: RouteRequest,
        route: Route
    ): Intent {
        val cls = route.clazz;
        if (!flutterStubRouterCls.isAssignableFrom(cls)) {
            throw UnsupportedOperationException("$cls should inheritance from FlutterStubRouter")
        }

        val intent = Intent().apply {
            setClass(context, flutterActivityCls)
            data = req.data ?: req.pureUri
            val params = RouteBundles.toBundle(req, route)
            if (req.extras.getSize() > 0) {
                for (key in req.extras.keySet()) {
                    // Each extra is stored through a string template, so a non-string value
                    // becomes its toString form and a null value becomes "null".
                    params.putString(key, "${req.extras[key]}")
                }
            }
            putExtra("flutter.params", params)
            putExtra("flutter.page", req.targetUri.toString())
            // Flags of 0 leave the Intent's own flags untouched.
            if (req.flags != 0) {
                flags = req.flags
            }
        }
        return intent
    }
}
