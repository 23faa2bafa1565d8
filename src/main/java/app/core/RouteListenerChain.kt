/*
 * Fans each route lifecycle callback out to a fixed list of RouteListeners, in list order, so one
 * composite listener stands in for several. The Factory builds a chain per call: OPEN-mode calls
 * get a RouteOpenReporter, and any other mode gets an empty chain whose callbacks do nothing.
 */
package app.core

import com.bilibili.lib.blrouter.RequestMode
import com.bilibili.lib.blrouter.RouteRequest
import com.bilibili.lib.blrouter.RouteResponse

/**
 * Listeners run synchronously on the calling thread, and an exception from one skips the rest for
 * that callback.
 */
internal class RouteListenerChain(
    private val listeners: List<RouteListener>
) : RouteListener() {
    override fun onResponseReceived(call: RouteCall, response: RouteResponse) {
        listeners.forEach { it.onResponseReceived(call, response) }
    }

    override fun onRouteStart(call: RouteCall) {
        listeners.forEach { it.onRouteStart(call) }
    }

    override fun onRouteComplete(call: RouteCall, response: RouteResponse) {
        listeners.forEach { it.onRouteComplete(call, response) }
    }

    override fun onLaunch(call: RouteCall, byGlobalLauncher: Boolean) {
        listeners.forEach { it.onLaunch(call, byGlobalLauncher) }
    }

    override fun onRouteCancel(call: RouteCall) {
        listeners.forEach { it.onRouteCancel(call) }
    }

    override fun onRouteResolved(call: RouteCall, route: Route) {
        listeners.forEach { it.onRouteResolved(call, route) }
    }

    override fun onRouteEnd(call: RouteCall) {
        listeners.forEach { it.onRouteEnd(call) }
    }

    override fun onRouteRedirect(call: RouteCall, response: RouteResponse) {
        listeners.forEach { it.onRouteRedirect(call, response) }
    }

    override fun onRequestCreated(call: RouteCall, request: RouteRequest) {
        listeners.forEach { it.onRequestCreated(call, request) }
    }

    companion object Factory : RouteListener.ListenerFactory {
        /**
         * A new RouteOpenReporter and a new chain are created for each call.
         */
        override fun invoke(call: RouteCall): RouteListener {
            mutableListOf<RouteListener>().apply {
                if (call.getMode() == RequestMode.OPEN) add(RouteOpenReporter())
            }.let { listeners ->
                return RouteListenerChain(listeners)
            }
        }
    }
}
