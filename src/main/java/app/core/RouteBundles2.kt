@file:JvmName("RouteBundles2")

package app.core

import android.os.Bundle
import com.bilibili.lib.blrouter.RouteRequest

/**
 * Builds a route target's Bundle from the request extras, adding path variables only where extras
 * lack that key, props under blrouter.props, and any previous request under blrouter.forward.
 */
fun toRouteBundle(req: RouteRequest, route: Route): Bundle {
    val bundle = req.extras.toBundle()
    for ((k, v) in route.pathVariable.entries) {
        if (!bundle.containsKey(k)) {
            bundle.putString(k, v)
        }
    }
    bundle.putBundle("blrouter.props", req.props.toBundle())
    req.prev?.let { bundle.putParcelable("blrouter.forward", it) }
    return bundle
}
