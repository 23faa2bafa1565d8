/*
 * Launches action routes by building a Bundle from the request extras and path variables, passing
 * it to the route's factory, and wrapping the factory's result in an OK response.
 */
package app.core

import android.content.Context

import androidx.fragment.app.Fragment

import com.bilibili.lib.blrouter.RouteRequest
import com.bilibili.lib.blrouter.RouteResponse

class RouteDispatcher : RouteLauncherBase() {
    override fun launch(
            context: Context,
            fragment: Fragment?,
            request: RouteRequest,
            route: Route
    ): RouteResponse {
        val factory =
                ((route as RouteHolder).routes as ActionRouteBean).handlers.get() as RouteFactory<Any?>
        val extras = request.extras.toBundle()
        // A path variable overwrites an extra with the same key.
        for ((key, value) in route.pathVariable.entries) {
            if (!isPlaceholderFor(key, value)) {
                // If placeholder and key is same, it means there is no given value for the key.
                extras.putString(key, value)
            }
        }
        // 记录实际请求的 URI
        extras.putString("route_uri_actual", request.pureUri.toString())
        val payload = factory.create(RouteContext2(context,
                request.targetUri,
                extras))
        // Flags 2 makes IntentChainInterceptor return this response unchanged in OPEN mode.
        return RouteResponse(RouteResponse.Code.OK,
                request,
                null,
                payload,
                flags = 2)
    }

    /**
     * For example key "id" with value ":id" is a placeholder, while ":" alone or ":uid" is not.
     */
    fun isPlaceholderFor(key: String, value: String): Boolean {
        return value.startsWith(":") && value.length > 1 && value.substring(1) == key
    }
}
