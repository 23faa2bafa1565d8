/*
 * Picks a policy number for each Neuron event. The rule list is parsed once from JSON, preferring
 * the helper's channel over a built-in default. resolvePolicy returns 1 when forced, otherwise the
 * first matching rule's policy, otherwise 0, and isBlockingPolicy counts 1 and 2.
 */
package app.core

import com.priletix.framework.neuron.internal.model.NeuronEvent
import com.priletix.framework.neuron.internal.policy.PolicyConfig

internal val rules: List<PolicyMatcher> = loadPolicyConfigs().map { PolicyMatcher(it) }

private inline fun matchesRule(logId: String, eventId: String, rule: PolicyMatcher): Boolean {
    return rule.matches(logId, eventId)
}

inline fun isBlockingPolicy(policy: Int): Boolean {
    return policy == 1 || policy == 2
}

fun resolvePolicy(force: Boolean, event: NeuronEvent): Int {
    return if (force) 1 else {
        rules.firstOrNull { matchesRule(event.logId, event.eventId, it) }?.policy ?: 0
    }
}

private fun loadPolicyConfigs(): List<PolicyConfig> {
    val jsonPolicies = loadPolicyJson()
    return try {
        NeuronHelper.getInstance()?.queryList(jsonPolicies, PolicyConfig::class.java)
            .orEmpty()
    } catch (e: Exception){
        emptyList()
    }
}

private fun loadPolicyJson(): String {
    //云控优先级高于本地编写
    NeuronHelper.getInstance()?.channel?.let {
        return it
    }
    return "[{\"logId\":\"002980\",\"eventId\":\".*\",\"policy\":2}]"
}
