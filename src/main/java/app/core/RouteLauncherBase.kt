/*
 * Base route launcher. launch passes straight to launchWithPreIntents with no pre intents, and
 * that method throws by default. A subclass must therefore override one of the two before
 * launching can work. resolveIntent returns null unless a subclass overrides it.
 */
package app.core

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.bilibili.lib.blrouter.RouteRequest
import com.bilibili.lib.blrouter.RouteResponse

abstract class RouteLauncherBase : IntentResolver {

    open fun launch(context: Context, fragment: Fragment?, request: RouteRequest, route: Route): RouteResponse {
        return launchWithPreIntents(context, fragment, request, route)
    }

    @Deprecated("Don't support launch with pre intents anymore.", replaceWith = ReplaceWith("launch"))
    open fun launchWithPreIntents(
        context: Context, fragment: Fragment?, request: RouteRequest, route: Route, vararg pre: Intent
    ): RouteResponse {
        throw  UnsupportedOperationException()
    }

    override fun resolveIntent(context: Context, request: RouteRequest, route: Route): Intent? {
        return null
    }
}
