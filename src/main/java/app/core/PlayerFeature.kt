package app.core

import android.os.Bundle

public abstract class PlayerFeature {
    public companion object

    /**
     * Starts as null; nothing here sets it, so check before use.
     */
    public var featureContext: FeatureContext? = null

    public abstract fun onInit()

    public abstract fun onParamsUpdated(params: Bundle?)

    public abstract fun onRelease()
}
