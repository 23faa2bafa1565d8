/*
 * Route interceptor that, after the first dispatch succeeds, walks the request's forward chain and
 * gathers each step's result object. In OPEN mode the gathered Intents are launched together
 * through the router's launcher; in other modes they are returned as one OK response.
 */
package app.core

import android.content.Intent

import com.bilibili.lib.blrouter.RequestMode
import com.bilibili.lib.blrouter.RouteRequest
import com.bilibili.lib.blrouter.RouteResponse

object IntentChainInterceptor : RouteInterceptor {
    override fun intercept(chain: RouteInterceptor.Chain): RouteResponse {
        with(chain as RouteInterceptorChain) {
            var request: RouteRequest = chain.request
            var response = chain.dispatch(request)

            if (!response.isOk) return response

            val requestMode = chain.mode
            // In OPEN mode this runs only for an Intent result without flag bit 2, which
            // RouteDispatcher responses always set; in other modes it needs a forward request.
            if ((requestMode != RequestMode.OPEN ||
                            (response.flags and 2) == 0 && response.obj is Intent) &&
                (requestMode == RequestMode.OPEN || request.forward != null)) {

                val intents = mutableListOf<Any?>()
                intents.add(response.obj)

                if (requestMode != RequestMode.OPEN ||
                        chain.fragment == null && request.requestCode < 0) {
                    // Forwards are dispatched in INTENT mode when opening, so they yield Intents
                    // instead of launching; any failed step is returned at once.
                    val nextRequestMode =
                            if (requestMode == RequestMode.OPEN) RequestMode.INTENT else requestMode
                    do {
                        request = request.forward ?: break
                        val nextResponse = chain.withMode(nextRequestMode).dispatch(request)
                        if (!nextResponse.isOk) return nextResponse
                        intents.add(nextResponse.obj)
                    } while (nextResponse.request.prev == null)
                }

                // With A forwarding to B, [result of A, result of B] becomes [result of B, result
                // of A].
                intents.reverse()

                if (requestMode == RequestMode.OPEN) {
                    router.launcher.let { interceptor ->
                        call.getRouter().onLaunch(call, true)
                        response = interceptor.route(
                            chain.context,
                            chain.fragment,
                            response.request,
                            intents.map { it as Intent }.toTypedArray()
                        )
                        call.getRouter().onRouteComplete(call, response)
                    }
                } else {
                    response = RouteResponse(RouteResponse.Code.OK,
                        chain.request,
                        null,
                        if (intents.size == 1) intents[0] else intents)
                }
            }

            return response
        }
    }

}
