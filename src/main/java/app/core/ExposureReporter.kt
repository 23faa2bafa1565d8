/*
 * Reads neuron.exposure_time from config once at construction; a missing or non-numeric value
 * leaves the exposure time at 1000.
 */
package app.core

import com.bilibili.lib.blconfig.ConfigManager

/**
 * 列表曝光上报，曝光时长可由配置 neuron.exposure_time 覆盖。
 */
@Deprecated(message = "旧列表曝光框架，弃用")
class ExposureReporter(
    private val reporter: LegacyExposureFramework
) {
    private var exposureTime = 1000L // 默认值

    init {
        ConfigManager.config().getValue("neuron.exposure_time").let {
            it?.toLongOrNull()
        }?.let { exposureTime = it }
    }

}
