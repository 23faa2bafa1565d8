/*
 * On becoming visible it starts the startup and user-config reports; on leaving the foreground it
 * marks the first start.
 */
package app.core

import com.priletix.framework.base.BiliContext

/**
 * 应用程序启动时注册的回调。
 */
class StartupCallbacks : BiliContext.ForegroundCallback() {
    override fun onVisibleEntered() {
        NeuronReporter.reportStartupAsync(BiliContext.getApplication())
        NeuronReporter.reportUserConfigAsync()
    }

    override fun onForegroundExited() {
        EnvironmentManager.getInstance().markFirstStart()
    }
}
