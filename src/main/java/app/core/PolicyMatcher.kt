/*
 * Matches log and event IDs against a policy's two regexes.
 */
package app.core

import com.priletix.framework.neuron.internal.policy.PolicyConfig

internal class PolicyMatcher(policy: PolicyConfig) {

    /**
     * Both patterns are compiled once, here.
     */
    private val logIdRegex = Regex(policy.logId)
    private val eventIdRegex = Regex(policy.eventId)

    val policy = policy.policy

    fun matches(logId: String, eventId: String): Boolean {
        // Both IDs must match their pattern across the whole string.
        return logIdRegex.matches(logId) && eventIdRegex.matches(eventId)
    }
}
