/*
 * Bundle holder that swaps the shared empty bundle for a fresh one on first access. It rejects
 * access with IllegalStateException once reset has marked it immutable.
 */
package app.core

import android.os.Bundle

open class MutableBundleWrapper(bundle: Bundle = Bundle.EMPTY, var mutable: Boolean = true) : BaseBundleWrapper(bundle) {

    /**
     * The copy gets the current bundle and copies it on its first getArguments call.
     */
    override fun copyWithState(): StateHolder = BundleEditor(bundle)

    override fun getArguments(): Bundle {
        check(mutable) { "Immutable!!" }
        var b = bundle
        if (b === Bundle.EMPTY) {
            b = Bundle()
            bundle = b
        }
        return b
    }

    override fun reset(): StateHolder = apply { mutable = false }

    override fun toString(): String = "BundleWrapper(bundle=$bundle, mutable=$mutable)"
}
