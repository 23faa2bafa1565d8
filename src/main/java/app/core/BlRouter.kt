/*
 * Exposes a process-wide router over one shared ModuleManager. init builds a RouterConfig from the
 * caller's builder block and hands it to that manager. route wraps a request into a RouteCall
 * through RouteExecutor, and the service helpers look services up in the manager's service
 * registry.
 */
package app.core

import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import com.bilibili.lib.blrouter.RequestMode
import com.bilibili.lib.blrouter.RouteRequest
import com.bilibili.lib.blrouter.RouteResponse
import com.bilibili.lib.blrouter.internal.module.ModuleManager

object BlRouter {
    private val moduleManager: ModuleManager = ModuleManager()

    @JvmStatic
    fun route(
        request: RouteRequest,
        context: Context?,
        fragment: Fragment?,
        mode: RequestMode = RequestMode.OPEN,
        skipGlobalInterceptors: Boolean = false,
    ): RouteCall {
        return RouteExecutor.create(
            request,
            mode,
            skipGlobalInterceptors,
            moduleManager,
            null,
            context,
            fragment
        )
    }

    @JvmStatic
    fun routeWithFragment(request: RouteRequest, fragment: Fragment): RouteResponse {
        // Runs the call at once with no Context, in OPEN mode, with global interceptors kept.
        return route(request, null, fragment).execute()
    }

    fun init(app: Application, block: (RouterConfig.RouterConfigBuilder) -> Unit) {
        val config = RouterConfig.RouterConfigBuilder(app).also(block).build()
        moduleManager.init(config)
    }

    fun <T> getService(clz: Class<T>, key: String = "default"): T? {
        // Reads the provider's entry under key, which defaults to "default".
        return serviceProvider(clz)[key]
    }

    fun <T> serviceProvider(clz: Class<T>): ServiceObservable<T> {
        return moduleManager.serviceManager.observeService(clz)
    }
}
