package app.core

import android.content.Context

abstract class PlayerContainer : InterfaceAlias {
    abstract fun getContext(): Context
    /**
     * Of these accessors, only the control container service may be null.
     */
    abstract fun getControlContainerService(): ControlContainerService?
    abstract fun getDataSource(): PlayerCallbackHolder
    abstract fun getPlayParamsHolder(): ConfigHolder
    abstract fun postTask(runnable: Runnable)
}
