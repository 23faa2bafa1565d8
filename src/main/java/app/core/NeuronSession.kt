package app.core

/**
 * The settings of the neuron session: whether debug output is on, and [config], what the
 * reporter core is set up with.
 */
data class NeuronSession(
    val debug: Boolean,
    val config: Config
) {
    /** [maxPending]: how many events wait for delivery at most; beyond it the oldest are dropped. */
    data class Config(val maxPending: Int)
}
