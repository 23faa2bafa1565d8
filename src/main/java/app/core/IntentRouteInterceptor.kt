/*
 * Turns a matched route into a response. In ROUTE mode it returns the route target unchanged;
 * otherwise it obtains an IntentResolver and asks it for an intent. An intent goes to the router's
 * launcher, and the launcher's result becomes the payload of an OK response. With no intent, OPEN
 * requests to a RouteLauncherBase launch directly, bracketed by launch and completion
 * notifications. Any other case yields UNSUPPORTED with a message naming the resolver and the
 * request.
 */
package app.core

import com.bilibili.lib.blrouter.RequestMode
import com.bilibili.lib.blrouter.RouteResponse

object IntentRouteInterceptor : RouteInterceptor {
    override fun intercept(chain: RouteInterceptor.Chain): RouteResponse {
        if (chain.mode == RequestMode.ROUTE) {
            return RouteResponse(RouteResponse.Code.OK, chain.request, null, chain.routeTarget)
        }
        val targetClass: Class<IntentResolver> = IntentResolver::class.java
        // The cast to RouteInterceptorChain reaches the router, session and call. A chain of
        // another type makes it throw ClassCastException.
        val inner = chain as RouteInterceptorChain

        var resolver: IntentResolver
        val routeTarget = inner.routeTarget!!
        val routeTargetClass = routeTarget.clazz
        // A target class that is itself an IntentResolver is instantiated directly; otherwise the
        // session supplies a resolver for the target.
        if (targetClass.isAssignableFrom(routeTargetClass)) {
            resolver = routeTargetClass.obtainInstance(inner.router, inner.session) as IntentResolver
        } else {
            resolver = inner.session.getRouteTarget(routeTarget, inner.router)
        }
        val intent = resolver.resolveIntent(chain.context, chain.request, routeTarget)
        val response: RouteResponse

        if (intent == null) {
            if (chain.mode == RequestMode.OPEN && resolver is RouteLauncherBase) {
                val call = inner.call
                // onLaunch is reported before launching and onRouteComplete after, with the
                // response the launcher returned.
                call.getRouter().onLaunch(call, false)
                response =
                    (resolver as RouteLauncherBase).launch(
                        chain.context,
                        chain.fragment,
                        chain.request,
                        routeTarget
                    )
                call.getRouter().onRouteComplete(call, response)
            } else {
                val message =
                    resolver.toString() + " don't support create intent for " + chain.request.toString() + "."
                response = RouteResponse(
                    RouteResponse.Code.UNSUPPORTED,
                    chain.request,
                    message
                )
            }
        } else {
            val payload = inner.router.launcher.resolveIntent(
                chain.context,
                chain.request,
                routeTarget,
                intent
            )
            response =
                RouteResponse(RouteResponse.Code.OK, chain.request, null, payload)
        }

        return response
    }
}
