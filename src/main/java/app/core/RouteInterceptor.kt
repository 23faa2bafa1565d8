/*
 * An interceptor with a single method over a routing chain. intercept gets a Chain holding the
 * request, context, optional fragment, request mode and resolved route. It returns a
 * RouteResponse, either its own or one from chain.dispatch.
 */
package app.core

import android.content.Context
import androidx.fragment.app.Fragment
import com.bilibili.lib.blrouter.RequestMode
import com.bilibili.lib.blrouter.RouteRequest
import com.bilibili.lib.blrouter.RouteResponse

fun interface RouteInterceptor {
    fun intercept(chain: Chain): RouteResponse

    interface Chain {

        fun dispatch(request: RouteRequest): RouteResponse

        fun withMode(mode: RequestMode): Chain

        val context: Context

        val fragment: Fragment?

        val request: RouteRequest

        val mode: RequestMode

        val routeTarget: Route?
    }
}
