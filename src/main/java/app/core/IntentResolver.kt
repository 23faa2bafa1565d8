/*
 * Contract for turning a route request and its matched route into an Intent, or null.
 */
package app.core

import android.content.Context
import android.content.Intent
import com.bilibili.lib.blrouter.RouteRequest

interface IntentResolver {

    fun resolveIntent(
        context: Context,
        request: RouteRequest,
        route: Route
    ): Intent?
}
