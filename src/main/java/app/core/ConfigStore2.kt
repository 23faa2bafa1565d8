/*
 * Adapts a lookup function, a TypedWorker and a TypedContext to KeyValueStore2. Reads go straight
 * to source with the caller's default, setVersion forwards the version to the worker, and the
 * store's name is taken from the context's header name.
 */
package app.core

import com.bilibili.lib.blconfig.internal.TypedContext
import com.bilibili.lib.blconfig.internal.TypedWorker

class ConfigStore2<T>(
    val source: (String, T?)->T?,
    val worker: TypedWorker,
    val context: TypedContext
) : KeyValueStore2<T> {

    override fun getValue(key: String, defVal: T?): T? {
        return source(key, defVal)
    }

    override fun setVersion(ver: String?) {
        worker.h(ver)
    }

    override fun getName(): String {
        return context.i().getHeaderName()
    }
}
