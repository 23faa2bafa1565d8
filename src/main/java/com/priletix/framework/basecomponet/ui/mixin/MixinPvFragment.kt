/*
 * Builds a page-view record each time the host becomes visible and logs it under "infra.pv" when
 * it hides. Subclasses can override the page name, the extra arguments, or switch tracking off.
 */
package com.priletix.framework.basecomponet.ui.mixin

import android.view.View
import androidx.fragment.app.Fragment
import com.priletix.framework.basecomponet.ui.pv.PvInfo
import tv.danmaku.android.log.BLog

abstract class MixinPvFragment : Fragment(), VisibilityManager.VisibilityHost {

    private var pvInfo: PvInfo? = null
    private var viewCache: MutableMap<Int, View> = mutableMapOf()
    final override fun onShow(lastFlag: Flag) {
        //1. 页面可见时记录PV
        if (isPvEnabled()) {
            pvInfo = PvInfo(getPageName(), getPvArgs())
        }
    }

    final override fun onHide(lastFlag: Flag) {
        //2. 页面不可见时输出PV日志
        if (!isPvEnabled()) return
        pvInfo?.let {
            BLog.v("infra.pv", it.toString())
        }
    }

    /**
     * The default page name is the fully qualified class name.
     */
    open fun getPageName() = javaClass.name

    open fun getPvArgs(): String? = null

    open fun isPvEnabled() = true

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    open fun clearViewCache() {
        viewCache.clear()
    }
}
