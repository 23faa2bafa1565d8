/*
 * Runs one route request through a chain of interceptors, at most once per instance. execute picks
 * a Context, assembles the interceptor list according to skipGlobalInterceptor and mode, and
 * dispatches through RouteInterceptorChain, reporting start, error and response to the
 * RouteListener that central's factory creates for this executor. Instances come only from create.
 */
package app.core

import android.content.Context
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.fragment.app.Fragment
import com.bilibili.lib.blrouter.RequestMode
import com.bilibili.lib.blrouter.RouteRequest
import com.bilibili.lib.blrouter.RouteResponse

class RouteExecutor private constructor(
    private val request: RouteRequest,
    private val mode: RequestMode,
    private val skipGlobalInterceptor: Boolean,
    val central: ConfigSource,
    private val routes: DataSourceProvider?,
    @Nullable private val context: Context?,
    @Nullable private val fragment: Fragment?
) : RouteScope {

    private var executed = false

    @Nullable
    override fun getFragment(): Fragment? {
        return fragment
    }

    /**
     * Built during construction by passing this executor to the factory, so the listener is fixed
     * for each executor.
     */
    private val routeListener: RouteListener =
        central.endpoints.factory.invoke(this)

    override fun getRouter(): RouteListener {
        return routeListener
    }

    fun isExecuted(): Boolean {
        return executed
    }

    override fun execute(): RouteResponse {
        // The flag is checked and set under the lock, so of two concurrent calls exactly one
        // throws IllegalStateException.
        synchronized(this) {
            if (isExecuted()) throw IllegalStateException("Executed!")
            executed = true
        }
        getRouter().onRouteStart(this)
        val router = central.endpoints
        // Context falls back from the fragment's activity to the given context and then to the
        // application.
        var _context: Context? = fragment?.activity
        if (_context == null) {
            _context = context
            if (_context == null) {
                _context = router.application
            }
        }
        val interceptors: MutableList<RouteInterceptor>
        // Skipping drops network and global interceptors; e.g. OPEN with skip leaves IntentChain,
        // RouteMatch, Dispatch, IntentRoute.
        if (skipGlobalInterceptor) {
            interceptors = ArrayList(4)
            // RouteReportInterceptor is added only for modes other than OPEN.
            if (mode !== RequestMode.OPEN) {
                interceptors.add(RouteReportInterceptor)
            }
            interceptors.add(
                IntentChainInterceptor
            )
            interceptors.add(RouteMatchInterceptor(routes))
        } else {
            interceptors = ArrayList(
                4 + router.networkInterceptorsView.size + router.interceptorsView.size
            )

            if (mode !== RequestMode.OPEN) {
                interceptors.add(RouteReportInterceptor)
            }
            interceptors.addAll(router.networkInterceptorsView)
            interceptors.add(
                IntentChainInterceptor
            )
            interceptors.add(RouteMatchInterceptor(routes))
            interceptors.addAll(router.interceptorsView)
        }
        // Dispatch and IntentRoute always end the list, after any global interceptors.
        interceptors.add(RouteDispatchInterceptor)
        interceptors.add(IntentRouteInterceptor)

        var response: RouteResponse
        try {
            response = RouteInterceptorChain(
                interceptors, 0, request, RouteContext(router, this, central),
                mode, _context, fragment
            ).dispatch(request)
        } catch (throwable: Exception) {
            // If the listener handles the error, it becomes an ERROR response with
            // throwable.toString() as message; otherwise it is rethrown and onResponseReceived is
            // skipped.
            if (getRouter().onRouteError(this, throwable)) {
                response = RouteResponse(
                    RouteResponse.Code.ERROR,
                    request,
                    throwable.toString(),
                    throwable
                )
            } else {
                throw throwable
            }
        }
        getRouter().onResponseReceived(this, response)
        return response
    }

    @NonNull
    override fun getMode(): RequestMode {
        return mode
    }

    @NonNull
    override fun getRequest(): RouteRequest {
        return request
    }

    /**
     * Returns the constructor context, not the fallback that execute resolves.
     */
    @Nullable
    override fun getContext(): Context? {
        return context
    }

    companion object {
        fun create(
            request: RouteRequest,
            mode: RequestMode,
            skipGlobalInterceptor: Boolean,
            central: ConfigSource,
            routes: DataSourceProvider?,
            context: Context?,
            fragment: Fragment?
        ): RouteScope {
            return RouteExecutor(
                request, mode, skipGlobalInterceptor, central,
                routes, context, fragment
            )
        }
    }
}
