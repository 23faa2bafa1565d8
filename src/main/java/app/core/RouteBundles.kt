package app.core

import android.os.Bundle
import com.bilibili.lib.blrouter.RouteRequest

/**
 * Utility to transform [RouteRequest] and [Route] to [Bundle].
 */
object RouteBundles {

    /**
     * Transform given [request] and [route] to a Bundle with parameters from the request, parameters
     * from route's path variables and also some internal parameters.
     */
    fun toBundle(request: RouteRequest, route: Route): Bundle {
        // Add original request params
        val bundle = request.extras.toBundle()
        // Request extras win: a path variable is added only when no extra already uses its key.
        for ((key, value) in route.pathVariable) {
            // Keep original param with same name
            if (!bundle.containsKey(key) && !isSelfReference(key, value)) {
                bundle.putString(key, value)
            }
        }
        // Add internal properties
        bundle.putBundle("blrouter.props", request.props.toBundle())
        val prevRequest = request.prev
        if (prevRequest != null) {
            bundle.putParcelable("blrouter.forward", prevRequest)
        }
        return bundle
    }

    /**
     * Same as [toBundle], plus the request's pure url.
     *
     * @return A Bundle with "blrouter.pureurl" variable holding the pure url.
     */
    fun toBundleWithUrl(request: RouteRequest, route: Route): Bundle {
        val bundle = toBundle(request, route)
        // Written after toBundle, so it replaces any extra with the same key.
        bundle.putString("blrouter.pureurl", request.pureUri.toString())
        return bundle
    }

    /**
     * True when the value is just the key's placeholder, e.g. key "id" with value ":id"; a bare
     * ":" is never a self-reference.
     */
    fun isSelfReference(key: String, value: String): Boolean {
        return value.startsWith(":") && value.length > 1 && (value.substring(1) == key)
    }
}
