/*
 * Stores a request value and a producer value alongside two flags, both false at construction and
 * exposed through read-only getters.
 */
package app.core

class ProducerRequest(
    private val requestValue: String,
    private val producerValue: String
): RequestResult {
    private var requestFlag = false
    private var producerFlag = false

    override fun isRequestFlagSet(): Boolean {
        return requestFlag
    }

    fun isProducerFlagSet(): Boolean {
        return producerFlag
    }

}
