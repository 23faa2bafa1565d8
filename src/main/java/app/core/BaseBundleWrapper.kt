/*
 * Wraps a Bundle as string key-value state: savedState reads and replaces the wrapped bundle, the
 * lookups and size and key queries read it, and toBundle returns a copy.
 */
package app.core

import android.os.Bundle

/**
 * 携带和处理
 * @property bundle Bundle 数据包
 * @constructor
 * @property savedState Bundle
 *
 */
abstract class BaseBundleWrapper(protected var bundle: Bundle) : StateHolder {
    override var savedState: Bundle
        get() = bundle
        set(value) {
            bundle = value
        }

    /**
     * Returns the wrapper itself so several puts can be chained.
     */
    override fun put(key: String, value: String): ParamsBuilder {
        getArguments().putString(key, value)
        return this
    }

    override fun get(key: String): String? {
        return savedState.getString(key)
    }

    override fun getSize(): Int = savedState.size()

    override fun isEmpty(): Boolean = savedState.isEmpty

    override fun keySet(): Set<String> {
        return savedState.keySet()
    }

    override fun toBundle(): Bundle {
        // Callers get a copy, so adding or removing keys on the result leaves the wrapped bundle
        // as it was.
        return Bundle(savedState)
    }
}
