/*
 * Wraps a suspend block as a Flow. callbackFlow gives the block a ChannelSendScope receiver
 * through CallbackFlowBuilder, and buildFlow gives it a FlowCollector receiver through BlockFlow.
 */
package app.core

import kotlinx.coroutines.flow.CallbackFlowBuilder

public object FlowBuilders {
    @JvmStatic
    public fun <T> callbackFlow(
        @BuilderInference block: suspend ChannelSendScope<T>.() -> Unit
    ): Flow<T> {
        return CallbackFlowBuilder(block)
    }

    @JvmStatic
    public fun <T> buildFlow(@BuilderInference block: suspend FlowCollector<T>.() -> Unit): Flow<T> {
        return BlockFlow(block)
    }
}
