/*
 * Holds two listener lists for one attribute name. onResult walks resultListeners and onError
 * walks listeners, in order. Each walk stops at the first listener after which the result reports
 * itself consumed. The lists are copy-on-write, so adding a listener during a walk does not
 * disturb it.
 */
package app.core

import java.util.concurrent.CopyOnWriteArrayList

class AttributeListeners(
    @JvmField val attributeName: String
) : ResultListener2 {

    @JvmField
    val listeners: MutableList<(Any) -> Unit> = CopyOnWriteArrayList()
    @JvmField
    val resultListeners: MutableList<(Any) -> Unit> = CopyOnWriteArrayList()

    // Snapshots taken when the instance is created.
    @JvmField
    val listenersView: List<(Any) -> Unit> = listeners.toList()
    @JvmField
    val resultListenersView: List<(Any) -> Unit> = resultListeners.toList()

    //region >>>> AttributeListeners
    override fun onResult(result: ResultContext) {
        resultListeners.forEach { listener ->
            listener.invoke(result)
            // This return leaves onResult itself, so the listeners after this one are not called.
            if (result.isConsumed()) return
        }
    }

    override fun onError(result: RequestResult) {
        listeners.forEach { listener ->
            listener.invoke(result)
            if (result.isConsumed()) return
        }
    }
    //endregion <<<< AttributeListeners
}
