/*
 * Holds a panel's id, its widget class and its visible and requested flags, forwarding each flag
 * change to an optional Listener.
 */
package app.core

class PanelEntry(val identifier: Int, val targetClass: Class<out BaseWidget>) {
    interface Listener {
        fun onShow()
        fun onDismiss()
        fun onRequest()
    }

    private var visible = false
    private var requested = false
    var listener: Listener? = null

    fun setRequested(requested: Boolean) {
        this.requested = requested
        // A request first hides the panel, so the listener sees onDismiss before onRequest.
        // Clearing the flag fires nothing.
        if (requested) {
            this.setVisible(false)
            listener?.onRequest()
        }
    }

    fun setVisible(show: Boolean) {
        this.visible = show
        if (!show) {
            this.listener?.onDismiss()
        } else {
            this.listener?.onShow()
        }
    }

    fun isVisible(): Boolean = this.visible

    override fun toString(): String = "id=$identifier;clazz=${targetClass.name}"
}
