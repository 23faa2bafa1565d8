/*
 * Mutable holder for a log id, an event id and an integer policy, with empty and zero defaults.
 */
package com.priletix.framework.neuron.internal.policy

import androidx.annotation.Keep

@Keep
data class PolicyConfig(
    var logId: String = "",
    var eventId: String = "",
    var policy: Int = 0
)
