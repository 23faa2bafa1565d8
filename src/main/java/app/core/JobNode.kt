/*
 * Base node attached to a JobImpl. It always reports itself active, with no NodeList, and dispose
 * removes it from its job.
 */
package app.core

internal abstract class JobNode : CancellationHandler(), DisposableHandle, PlaybackState {
    override val isActive: Boolean get() = true
    override val list: NodeList? get() = null
    override fun dispose() = job.removeNode(this)
    override fun toString(): String = "${getClassSimpleName()}@${getHexAddress()}[job@${job.getHexAddress()}]"
    /**
     * This must be assigned before dispose or toString runs; otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var job: JobImpl
}
