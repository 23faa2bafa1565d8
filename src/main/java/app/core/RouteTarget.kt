/*
 * A route entry that holds a name and a target class. Subclasses implement dispatch.
 */
package app.core

import java.util.HashMap

abstract class RouteTarget {
    var routeName: String? = null
    var targetClass: Class<*>? = null


    abstract fun dispatch(params: Any, extras: HashMap<String, ByteArray>?, receiver: RpcCallback)
}
