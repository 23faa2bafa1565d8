/*
 * Checks request paths against an allow list that is read once, on first use, from the config key
 * prefercode.path_white_list, with the built-in JSON array as the default; isWhitelisted joins the
 * segments with / and needs an exact match.
 */
package com.priletix.framework.bilow.bilowex.okretro.utils

import com.alibaba.fastjson.JSON
import com.bilibili.lib.blconfig.ConfigManager

object PreferCodeUtils {
    val whiteList: List<String>? by lazy {
        try {
            JSON.parseArray(
                ConfigManager.config().get(
                    "prefercode.path_white_list", """
    [
        "intl/gateway/v2/app/search/v2",
        "intl/gateway/v2/app/search/type",
        "intl/gateway/v2/app/search/subject",
        "intl/gateway/v2/app/subscriptions/following/composite",
        "intl/gateway/v2/app/feed/home",
        "intl/gateway/v2/app/playurl",
        "intl/gateway/v2/ogv/page2",
        "intl/gateway/v2/ogv/playurl",
        "intl/gateway/v2/ogv/view/app/season2"
      ]
    """.trimIndent()
                ),
                String::class.java
            )
        } catch (e: Exception) {
            null
        }
    }


    fun isWhitelisted(pathSegments: List<String>?): Boolean {
        val path = pathSegments?.joinToString("/")
        // lazy keeps a parse failure as null, so every path is then rejected; null segments also
        // give false, since no entry can equal null.
        val whiteList = whiteList ?: return false
        return whiteList.contains(path)
    }
}
