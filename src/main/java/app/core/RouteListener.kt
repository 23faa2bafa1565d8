/*
 * Defines optional hooks for each stage of a route call, from request creation through resolution,
 * redirect, response, completion, cancellation and errors. Every hook defaults to doing nothing.
 * Factories map each call to the listener that will observe it.
 */
package app.core

import com.bilibili.lib.blrouter.RouteRequest
import com.bilibili.lib.blrouter.RouteResponse

open class RouteListener {
    
    open fun onRequestCreated(call: RouteCall, request: RouteRequest) {}
    
    
    open fun onLaunch(call: RouteCall, byGlobalLauncher: Boolean) {}
    
    
    open fun onRouteResolved(call: RouteCall, route: Route) {}
    
    
    open fun onRouteCancel(call: RouteCall) {}
    
    
    /**
     * Defaults to false. An override returns true to signal that it has dealt with the error.
     */
    open fun onRouteError(call: RouteCall, e: Exception): Boolean = false
    
    
    open fun onRouteRedirect(call: RouteCall, response: RouteResponse) {}
    
    
    open fun onResponseReceived(call: RouteCall, response: RouteResponse) {}
    
    
    open fun onRouteStart(call: RouteCall) {}
    
    
    open fun onRouteComplete(call: RouteCall, response: RouteResponse) {}


    /**
     * After the matched route's own interceptors have run (pairs with onRouteResolved).
     */
    open fun onRouteEnd(call: RouteCall) {}
    
    
    interface ListenerFactory : (RouteCall) -> RouteListener
    
    
    companion object {
        /**
         * Wraps a single listener, so every call receives that same instance.
         */
        fun toFactory(listener: RouteListener): ListenerFactory {
            return ConstantListenerFactory(listener)
        }
        
        private class ConstantListenerFactory(val listener: RouteListener) : ListenerFactory {
            override fun invoke(call: RouteCall): RouteListener {
                return listener
            }
        }
    }
}
