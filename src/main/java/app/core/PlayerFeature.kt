package app.core

import android.os.Bundle

public abstract class PlayerFeature {
    public companion object

    /**
     * Starts as null; nothing here sets it, so check before use.
     */
    public var featureContext: FeatureContext? = null

    /**
     * Told when this feature has finished its work or given up; the owner of a chain of features
     * sets it.
     */
    public var listener: ActionCallback? = null

    public abstract fun onInit()

    public abstract fun onParamsUpdated(params: Bundle?)

    public abstract fun onRelease()
}
