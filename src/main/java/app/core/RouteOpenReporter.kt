/*
 * After a route call opens a page successfully, looks up a page name and reports it together with
 * the request's uniform URL to the RenameListener service, if one is registered.
 */
package app.core

import android.app.Activity
import com.bilibili.lib.blrouter.RequestMode
import com.bilibili.lib.blrouter.RouteResponse
import com.priletix.framework.base.BiliContext

class RouteOpenReporter : RouteListener() {
    override fun onResponseReceived(call: RouteCall, response: RouteResponse) {
        // Acts only on OPEN-mode calls whose response is OK and whose flags value is not 1.
        if (call.getMode() == RequestMode.OPEN && response.isOk && response.flags != 1) {
            val scope = call as RouteScope
            val pageName: String
            // Lookup order is the scope's fragment, then its context, then the current top
            // activity; if none is a PageNameProvider, the name is empty.
            if (scope.getFragment() != null && scope.getFragment() is PageNameProvider) {
                pageName = (scope.getFragment() as PageNameProvider).getPageName()
            } else if (scope.getContext() != null && scope.getContext() is PageNameProvider) {
                pageName = (scope.getContext() as PageNameProvider).getPageName()
            } else {
                val activity: Activity? = BiliContext.topActivity
                val provider = if (activity is PageNameProvider) activity else null
                if (provider != null) {
                    // A null name from the top activity is turned into an empty string.
                    pageName = provider.getPageName() ?: ""
                } else {
                    pageName = ""
                }
            }
            val url = call.getRequest().uniformUrl.toString()
            val listener = BlRouter.getService(RenameListener::class.java)
            if (listener != null) {
                listener.onRenamed(pageName, url)
            }
        }
    }
}
