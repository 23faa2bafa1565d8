package app.core

import com.bilibili.lib.blrouter.RouteResponse

object RouteDispatchInterceptor : RouteInterceptor3 {

    override fun intercept(chain: RouteInterceptor3.Chain): RouteResponse {
        // Without a route this returns NOT_FOUND, and neither onRouteStart nor onRouteEnd is
        // called.
        val route = chain.getRouteTarget() ?: return RouteResponse(
            RouteResponse.Code.NOT_FOUND, chain.getRequest()
        )

        val nq = chain as RouteInterceptorChain
        val ns = nq.getCall()
        var req =chain.getRequest()
        val globalIns = route.getModule().interceptors()
        val localClz = route.getInterceptors()

        ns.getRouter().onRouteStart(ns, route)

        // With no interceptors the chain is dispatched directly and the nested chain is skipped.
        if (globalIns.isEmpty() && localClz.isEmpty()) {
         
            val resp=chain.dispatch(req)
            ns.getRouter().onRouteEnd(ns)
            return resp
        }

        // Order is module interceptors, then route-local ones created for this call, then the tail
        // that resumes the original chain; the +1 reserves its slot.
        val instances = ArrayList<RouteInterceptor3>(globalIns.size + 1 + localClz.size)
        instances.addAll(globalIns)
        val localIns = ArrayList<RouteInterceptor3>(localClz.size)
        localClz.forEach {
            val ins2 = InstanceFactory.obtainInstance(it, nq.getRouter(), nq.getSession()) as RouteInterceptor3
            localIns.add(ins2)
        }
        instances.addAll(localIns)
        instances.add(ContinueChainInterceptor((chain as RouteInterceptor)))

        val n2=RouteInterceptorChain(instances, nq)
        val r2=n2.dispatch(chain.getRequest())
        ns.getRouter().onRouteEnd(ns)

        
        return r2

    }

    internal class ContinueChainInterceptor(private val continueChain: RouteInterceptor) :
            RouteInterceptor3 {

        override fun intercept(chain: RouteInterceptor3.Chain): RouteResponse {
            // Throws IllegalArgumentException if an earlier interceptor left the route null.
            return continueChain.dispatch(chain.getRequest(), chain.getContext(), chain.getFragment(),
                chain.getMode(), (chain as RouteInterceptor).getRouteTarget()
                ?: throw IllegalArgumentException(
                    "Custom interceptor returns null route!"
                ),
                (chain as RouteInterceptor).getCall())
        }
    }

}
