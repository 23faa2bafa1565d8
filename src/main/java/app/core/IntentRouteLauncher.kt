/*
 * Turns a resolved route into explicit Activity intents, launches them and reports the outcome as
 * a RouteResponse. The first resolveIntent builds the intent from the request, and the second
 * passes an intent through unchanged. route picks the launch call from the fragment, the context
 * type, the request code and the intent count.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.bilibili.lib.blrouter.RouteRequest
import com.bilibili.lib.blrouter.RouteResponse

open class IntentRouteLauncher : RouteHandler {
    override fun resolveIntent(
        context: Context,
        request: RouteRequest,
        route: Route
    ): Intent? {
        // A route whose class is not an Activity gets no intent; a Fragment class, for example,
        // returns null.
        if (!Activity::class.java.isAssignableFrom(route.clazz)) {
            return null
        }
        return Intent().apply {
            setClass(context, route.clazz)
            putExtras(toRouteBundle(request, route))
            data = request.data
            flags = request.flags
            clipData = request.clipData
        }
    }

    override fun resolveIntent(
        context: Context,
        request: RouteRequest, route: Route,
        intent: Intent
    ): Intent {
        return intent
    }

    override fun route(
        context: Context, fragment: Fragment?,
        request: RouteRequest,
        intents: Array<out Intent>
    ): RouteResponse {
        return if (intents.isNotEmpty()) {
            try {
                when {
                    // A fragment takes precedence over the context. The fragment branch only ever
                    // launches the first intent, either for a result when the request code is
                    // non-negative or as a plain start.
                    fragment != null ->
                        if (request.requestCode >= 0) {
                            fragment.startActivityForResult(
                                intents[0],
                                request.requestCode,
                                request.options
                            )
                        } else {
                            fragment.startActivity(intents[0], request.options)
                        }
                    context is Activity -> if (request.requestCode >= 0) {
                        context.startActivityForResult(
                            intents[0],
                            request.requestCode,
                            request.options
                        )
                    } else if (intents.size == 1) {
                        context.startActivity(intents[0], request.options)
                    } else {
                        context.startActivities(intents, request.options)
                    }
                    else -> {
                        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an
                        // activity; the flag is added to the first intent only.
                        intents.first().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        if (intents.size == 1) {
                            context.startActivity(intents[0], request.options)
                        } else {
                            context.startActivities(intents, request.options)
                        }
                    }
                }
                // Transition overrides apply whenever the context is an Activity, including after
                // a fragment launch, provided either animation is not -1.
                if (context is Activity && (request.animIn != -1 || request.animOut != -1)) {
                    context.overridePendingTransition(request.animIn, request.animOut)
                }
                RouteResponse(RouteResponse.Code.OK, request)
            } catch (e: RuntimeException) {
                RouteResponse(RouteResponse.Code.ERROR, request, e.toString(), e)
            }
        } else {
            RouteResponse(RouteResponse.Code.ERROR, request, "No intent to launch.")
        }
    }

}
