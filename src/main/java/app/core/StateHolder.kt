/*
 * Contract for a params builder that exposes argument and saved-state Bundles, plus
 * copy-with-state and reset operations that return a StateHolder.
 */
package app.core

import android.os.Bundle

interface StateHolder : ParamsBuilder {

    fun getArguments(): Bundle

    var savedState: Bundle

    fun copyWithState(): StateHolder

    fun reset(): StateHolder
}
