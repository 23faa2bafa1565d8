package app.core

/**
 * The settings of the neuron session: whether debug output is on, and [config], what the
 * reporter core is set up with; the rest is what the delivery's traffic policy ([TrafficPolicy])
 * goes by: the send interval and its ceiling under congestion (seconds), how many packages go out
 * per send and how many events a package holds (and holds under congestion), the step by which
 * the package count recovers, the first package count, and whether delivery is on.
 */
data class NeuronSession(
    val debug: Boolean,
    val config: Config,
    val intervalSeconds: Int = 10,
    val maxIntervalSeconds: Int = 60,
    val maxBatchSize: Int = 10,
    val maxPackageSize: Int = 50,
    val congestionPackageSize: Int = 10,
    val batchIncrement: Int = 2,
    val initialBatch: Int = 5,
    val enabled: Boolean = true
) {
    /** [maxPending]: how many events wait for delivery at most; beyond it the oldest are dropped. */
    data class Config(val maxPending: Int)
}
