/*
 * Selects runtimes for a request. The default ignores the request and always returns native,
 * CompatAction, flutter, mini, then web, in that order.
 */
package app.core

import com.bilibili.lib.blrouter.RouteRequest
import com.bilibili.lib.blrouter.Runtime

interface RuntimeSelector : (RouteRequest) -> List<NamedOrdinal> {
    companion object DefaultRuntimeSelector : RuntimeSelector {
        override fun invoke(p1: RouteRequest): List<NamedOrdinal> {
            return listOf(Runtime.NATIVE, CompatAction, Runtime.FLUTTER, Runtime.MINI, Runtime.WEB)
        }
    }
}
