/*
 * Image-loading feature switches: one is fixed on, and the other reads the AB flag
 * ff_imgload_new_size_measure, where the == true check turns a null result into false.
 */
package app.core

import com.bilibili.lib.blconfig.ConfigManager

@Deprecated("目前ImageRequest设置ScaleType失效，跟踪代码发现option会丢失")
object ImageLoadConfig {

    fun isAlwaysEnabled(): Boolean {
        return true
    }

    fun isNewSizeMeasureEnabled(): Boolean {
        return ConfigManager.ab().getValue("ff_imgload_new_size_measure", true) == true
    }
}
