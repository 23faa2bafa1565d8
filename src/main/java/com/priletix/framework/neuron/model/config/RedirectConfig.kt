package com.priletix.framework.neuron.model.config

/** Where the events go instead of the usual collector while [enable] is on. */
data class RedirectConfig(
    val enable: Boolean,
    val url: String
)
