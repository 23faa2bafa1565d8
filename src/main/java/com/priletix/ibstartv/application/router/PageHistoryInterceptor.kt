/*
 * Records where each navigation comes from. It works out a URL for the current page, strips its
 * query, logs the from/to pair, and adds that URL to the request extras under blrouter.from before
 * dispatching. Targets that are RouteDispatcher subclasses skip all of this and pass straight
 * through.
 */
package com.priletix.ibstartv.application.router

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment
import app.core.ParamsBuilder
import app.core.RouteDispatcher
import app.core.RouteInterceptor
import com.bilibili.lib.blrouter.RouteRequest
import com.bilibili.lib.blrouter.RouteResponse
import tv.danmaku.android.log.BLog

class PageHistoryInterceptor : RouteInterceptor {
    override fun intercept(chain: RouteInterceptor.Chain): RouteResponse {
        val request: RouteRequest = chain.request
        if (RouteDispatcher::class.java.isAssignableFrom(chain.routeTarget!!.clazz)){
            //RouteDispatcher不记录页面历史
            return chain.dispatch(request)
        }

        // Only the query is dropped, so a page URL ending in "?id=1" is recorded without that
        // part, while its scheme, host and path stay.
        val from = resolvePageUrl(chain.context, chain.fragment).let { Uri.parse(it).buildUpon().clearQuery().build().toString() }
        BLog.i("PageHistory", "from[" + from + "], to[" + request.targetUri + "]")
        // The incoming request is left as is; a rebuilt copy carries the extra and is the one
        // dispatched.
        val newRequest = request.toBuilder().extras { extras: ParamsBuilder ->
            extras.put("blrouter.from", from)
        }.build()
        return chain.dispatch(newRequest)
    }

    fun resolvePageUrl(context: Context, fragment: Fragment?): String {
        if (fragment != null) {
            if (fragment.getArguments() != null) {
                val purl = fragment.getArguments()!!.getString("blrouter.pureurl")
                if (purl != null) {
                    return purl
                }
            }
            //fallback
            return "fragment://" + fragment.javaClass.simpleName
        } else if (context is Activity) {
            val data = context.getIntent().data
            if (data != null) {
                return data.toString()
            }
            //fallback
            return "activity://" + context.javaClass.simpleName
        } else {
            //fallback
            return "app://" + context.javaClass.simpleName
        }
    }
}
