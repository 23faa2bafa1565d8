/*
 * Runs app startup in a fixed order: analytics and crash-report keys, environment callbacks,
 * module and router setup, and last an ActivityTracker registered for context callbacks.
 */
package app.core

import android.app.Application
import com.priletix.framework.base.BiliContext
import com.priletix.ibstartv.application.router.Routers

class AppInitializer : BaseStartupTask {

    override fun run(application: Application) {
        initAnalytics(application)
        registerCallbacks()
        ModuleInit.init(application)
        Routers.init(application)
        BiliContext.registerCallback(ActivityTracker(application))
    }

    fun initAnalytics(application: Application) {
        //初始化基础库
        AppInit.init(application)

        //设置buvid
        CrashReporter.setCustomKey("buvid", AppInfo.getInstance().getBuvid())
        //设置构建时间
        CrashReporter.setCustomKey("buildTime", "b${AppGlobals.config.getBuildTime()}")

        val locale = LanguageUtil.getCurrentLocale(application)
        // A null locale gives an empty string, so the language key is always set.
        var languages = locale?.toString() ?: ""

        //设置系统语言
        CrashReporter.setCustomKey("systemLanguage", languages)

        //上报打开事件
        if (EnvironmentManager.getInstance().isFirstStart) {
            // first_open is logged only when the environment reports a first start; app_open is
            // logged on every run.
            AnalyticsTracker.logEvent(application, "first_open", null)
        }
        AnalyticsTracker.logEvent(application, "app_open", null)
    }

    fun registerCallbacks() {
        // 注册一些环境设置
        BiliContext.registerCallback(StartupCallbacks())
    }
}
