/*
 * Router contract built on IntentResolver. resolveIntent produces an Intent from a request, its
 * matched route and a starting intent, and route handles an array of intents from a context, with
 * an optional fragment, to produce a RouteResponse.
 */
package app.core

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.bilibili.lib.blrouter.RouteRequest
import com.bilibili.lib.blrouter.RouteResponse

interface RouteHandler : IntentResolver {

    fun resolveIntent(
        context: Context,
        request: RouteRequest,
        route: Route,
        intent: Intent
    ): Intent

    fun route(
        context: Context,
        fragment: Fragment?,
        request: RouteRequest,
        intents: Array<out Intent>
    ): RouteResponse
}
