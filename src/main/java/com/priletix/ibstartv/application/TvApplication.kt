/*
 * Boots the application process. It attaches the base context and picks an IApp by process name,
 * then runs foundation setup inside a startup trace. Next it configures remote config, event
 * reporting and attribution, and it hands control to the chosen IApp last. AttributionListener
 * only logs what attribution callbacks deliver.
 */
package com.priletix.ibstartv.application

import android.app.Application
import app.core.AppInfo
import app.core.AppInitializer
import app.core.FoundationInitializer
import app.core.HttpClientFactory
import app.core.IApp
import app.core.NeuronsConfig
import app.core.NoOpAppInitializer
import app.core.StartupTrace
import app.core.HandlerThreads
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.bilibili.lib.blconfig.ConfigManager
import com.priletix.framework.base.BiliContext
import com.priletix.framework.neuron.api.Neurons
import com.bstar.intl.tv.R
import tv.danmaku.android.log.BLog

class TvApplication : Application() {
    lateinit var iApp: IApp

    fun createAppForProcess(processName: String): IApp {
        // A process name with no colon counts as the main process and gets the full initializer;
        // any name with a colon, such as one ending in ":push", gets the no-op one.
        val mainProcess = processName.indexOf(':') == -1
        return if (mainProcess) AppInitializer() else NoOpAppInitializer()
    }

    override fun onCreate() {
        super.onCreate()
        //初始化BiliContext
        BiliContext.attach(this)
        // BiliContext must be attached first because the process name used to choose the IApp is
        // read from it.
        iApp = createAppForProcess(BiliContext.getProcessName())
        StartupTrace.begin()
        FoundationInitializer.initialize(this)
        StartupTrace.end()

        // The id and version are passed as lambdas, so they are read whenever the config manager
        // invokes them rather than at this point.
        ConfigManager.init(
            null,
            { AppInfo.getInstance().getId() },
            { AppInfo.getInstance().getVersion().toString() },
            HttpClientFactory::get
        )
        AppInfo.getInstance().getId()
        // initDeferredServices is posted, so it runs later on the handler returned for index 2
        // instead of inside onCreate.
        HandlerThreads.getHandler(2).post { initDeferredServices() }

        //添加神经元事件上报
        Neurons.initialize(this, NeuronsConfig())


        val listener: AppsFlyerConversionListener = AttributionListener()

        AppsFlyerLib.getInstance()
            .init(
                getString(R.string.bili_appsflyer_key),
                listener, applicationContext
            )
        AppsFlyerLib.getInstance().start(this)

        // The chosen IApp's onCreate runs only after all the setup above has finished.
        iApp.onCreate(this)
    }

    /**
     * Logs every key and value of each attribution payload at error level; a null payload logs
     * nothing.
     */
    class AttributionListener : AppsFlyerConversionListener {
        override fun onAppOpenAttribution(data: Map<String, String>?) {
            data?.let {
                for (key in it.keys) {
                    BLog.e("attribute: $key = ${data[key]}")
                }
            }
        }

        override fun onConversionDataSuccess(data: Map<String, Any>?) {
            data?.let {
                for (key in it.keys) {
                    BLog.e("attribute: $key = ${data[key]}")
                }
            }
        }

        override fun onAttributionFailure(error: String?) {
            BLog.e("error onAttributionFailure : $error")
        }

        override fun onConversionDataFail(error: String?) {
            BLog.e("error getting conversion data: $error")
        }
    }

    companion object {
        @JvmStatic
        fun initDeferredServices() {
            AppInfo.getInstance().getId()
        }
    }
}
