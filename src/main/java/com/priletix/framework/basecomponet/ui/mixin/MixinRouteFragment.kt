/*
 * Keeps the shared route state in step with this fragment's visibility. On show, if the stored
 * state belongs to the current activity, a pending path is taken and reported, together with this
 * page's URL, to a RenameListener service; otherwise the state is reset. The "blrouter.targeturl"
 * argument is then pushed to the activity when it is a PageNameProvider. On a hide, the activity
 * and page URL are remembered.
 */
package com.priletix.framework.basecomponet.ui.mixin

import android.view.View
import androidx.fragment.app.Fragment
import app.core.BlRouter
import app.core.PageNameProvider
import app.core.RenameListener
import app.core.RouteStateStore
import app.core.getFragmentTargetUrl

abstract class MixinRouteFragment : Fragment(), PageNameProvider, VisibilityManager.VisibilityHost {

    private var targetUrl: String = ""
    private var viewCache: MutableMap<Int, View> = mutableMapOf()
    final override fun onShow(lastFlag: Flag) {
        //1. 页面重命名检查，有待处理的路径时通知RenameListener
        val state = RouteStateStore.state
        if (state.matchesActivity(requireActivity())) {
            // takeLastRoute consumes the pending path, so a later show reports nothing until a new
            // path is remembered.
            val path = state.takeLastRoute()
            if (path != null) {
                (BlRouter.getService(RenameListener::class.java))?.onRenamed(path, getPageUrl())
            }
        } else {
            state.remember(null, null)
        }
        //2. 将targetUrl同步给宿主Activity
        val url = arguments?.getString("blrouter.targeturl")
        val containerActivity = activity
        // A null or empty URL is skipped, as is an activity that is not a PageNameProvider.
        if (!url.isNullOrEmpty() && containerActivity is PageNameProvider) {
            containerActivity.setPageUrl(url)
        }
    }

    override fun onHide(lastFlag: Flag) {
        //非生命周期触发的隐藏时更新路由状态
        if (lastFlag != Flag.FLAG_LIFECYCLE) {
            if (RouteStateStore.state.matchesActivity(requireActivity())) {
                RouteStateStore.state.remember(activity, getPageUrl())
            }
        }
    }

    final override fun getPageUrl(): String = getFragmentTargetUrl(this)

    final override fun setPageUrl(url: String) {
        targetUrl = url
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    open fun clearViewCache() {
        viewCache.clear()
    }
}
