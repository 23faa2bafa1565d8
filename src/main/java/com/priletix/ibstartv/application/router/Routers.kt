/*
 * Configures the app-wide router at startup with a launcher that decorates target URLs, a
 * request-logging network interceptor, and page-history and response-logging interceptors. It also
 * sets a listener chain factory, a debug logger and a cached thread pool executor.
 */
package com.priletix.ibstartv.application.router

import android.app.Application
import app.core.AppGlobals
import app.core.BlRouter
import app.core.RouteListenerChain
import app.core.RouteLogger
import app.core.RouterConfig
import app.core.TargetUrlDecorator
import tv.danmaku.android.log.BLog
import java.util.concurrent.Executors

object Routers {

    /**
     * Reads the application from AppGlobals on each access rather than keeping the one passed to
     * init.
     */
    @JvmStatic
    val application: Application
        get() = AppGlobals.getApplication()

    @JvmStatic
    fun init(application: Application) {
        BlRouter.init(application) { builder: RouterConfig.RouterConfigBuilder ->
            builder.withLauncher(TargetUrlDecorator())
                    //日志拦截器
                    .addNetworkInterceptor(LogRequestInterceptor())
                    //页面记录拦截器
                    .addInterceptor(PageHistoryInterceptor())
                    //响应结果日志
                    .addInterceptor(LogRouteInterceptor())
                    //路由监听链构造器
                    .withFactory(RouteListenerChain.Factory)
                    .withLogger(object : RouteLogger {
                        // The message lambda is handed to BLog unevaluated, so building it is left
                        // to the logger.
                        override fun log(msg: () -> Any?) {
                            BLog.d("BLRouter", msg)
                        }
                    })
            builder.withExecutor(Executors.newCachedThreadPool())
        }
    }
}
