/*
 * Intent launcher that puts the request's target URI, as a string, into the intent under the extra
 * blrouter.targeturl and returns that same intent.
 */
package app.core

import android.content.Context
import android.content.Intent
import com.bilibili.lib.blrouter.RouteRequest

class TargetUrlDecorator : IntentRouteLauncher() {

    override fun resolveIntent(
        context: Context,
        request: RouteRequest,
        route: Route,
        intent: Intent
    ): Intent {
        intent.putExtra("blrouter.targeturl", request.targetUri.toString())
        return intent
    }
}
