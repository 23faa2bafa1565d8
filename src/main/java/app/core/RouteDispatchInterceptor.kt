/*
 * Route interceptor that runs the module-wide interceptors and the route's own interceptors before
 * dispatch continues. With no target it answers NOT_FOUND. With no interceptors it dispatches
 * straight on. Otherwise it builds a new chain of global interceptors, then local ones, then a
 * link back to the outer chain. In both dispatching paths the router gets onRouteResolved before
 * dispatch and onRouteEnd after it.
 */
package app.core

import com.bilibili.lib.blrouter.RouteResponse

object RouteDispatchInterceptor : RouteInterceptor {

    override fun intercept(chain: RouteInterceptor.Chain): RouteResponse {
        // A missing target returns NOT_FOUND without calling either router hook.
        val route = chain.routeTarget ?: return RouteResponse(
            RouteResponse.Code.NOT_FOUND, chain.request
        )

        // The cast requires a RouteInterceptorChain, and any other chain type throws
        // ClassCastException.
        val inner = chain as RouteInterceptorChain
        val call = inner.call
        val globalIns = route.module.interceptors()
        val localClz = route.interceptors

        call.getRouter().onRouteResolved(call, route)

        if (globalIns.isEmpty() && localClz.isEmpty()) {
         
            val resp=chain.dispatch(chain.request)
            call.getRouter().onRouteEnd(call)
            return resp
        }

        // Capacity covers the global entries, the local entries and the one continuation link.
        val instances = ArrayList<RouteInterceptor>(globalIns.size + 1 + localClz.size)
        instances.addAll(globalIns)
        val localIns = ArrayList<RouteInterceptor>(localClz.size)
        // Local entries are classes, and each one yields an instance from the router and the
        // session.
        localClz.forEach {
            localIns.add(it.obtainInstance(inner.router, inner.session))
        }
        instances.addAll(localIns)
        // The last link hands the request back to the outer chain, so the order is global, then
        // local, then the rest of the original chain.
        instances.add(ContinueChainInterceptor(inner))

        val response=RouteInterceptorChain(instances, inner).dispatch(chain.request)
        call.getRouter().onRouteEnd(call)

        
        return response

    }

    internal class ContinueChainInterceptor(private val continueChain: RouteInterceptorChain) :
            RouteInterceptor {

        override fun intercept(chain: RouteInterceptor.Chain): RouteResponse {
            // Dispatches again with this chain's request, context, fragment, mode and call, so
            // changes made by earlier interceptors carry over. A null target throws
            // IllegalArgumentException.
            return continueChain.dispatch(chain.request, chain.context, chain.fragment,
                chain.mode, (chain as RouteInterceptorChain).routeTarget
                ?: throw IllegalArgumentException(
                    "Custom interceptor returns null route!"
                ),
                chain.call)
        }
    }

}
