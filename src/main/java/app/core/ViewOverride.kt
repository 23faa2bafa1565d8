package app.core

import android.view.View

/**
 * view在播放器中的覆盖宽高配置
 *
 * @param width 覆盖宽度
 * @param height 覆盖高度
 * @param view view的实例对象
 */
class ViewOverride(val width: Int,
                   val height: Int,
                   var view: View?) {

    /**
     * Drops the view reference but keeps width and height.
     */
    fun clearView() {
        view = null
    }
}
