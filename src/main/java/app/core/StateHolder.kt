package app.core

import android.os.Bundle

interface StateHolder : ParamsBuilder {

    /**
     * The arguments cannot be reassigned, but savedState can be replaced.
     */
    val arguments: Bundle

    var savedState: Bundle

    fun copyWithState(): StateHolder

    fun reset(): StateHolder
}
