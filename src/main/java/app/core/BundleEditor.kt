/*
 * Copy-on-write editor for a bundle: the first getArguments call copies the original, so writes
 * through it land in the copy and leave the passed-in bundle unchanged.
 */
package app.core

import android.os.Bundle

class BundleEditor(private val original: Bundle) : MutableBundleWrapper(original, true) {
    override fun getArguments(): Bundle {
        var b = bundle
        if (b === original) {
            b = Bundle(b)
            bundle = b
        }
        return b
    }
}
