package com.priletix.framework.neuron.model.biz

/** One item of an exposure report: the item's event id and its extra values. */
data class ExposureContent(
    val eventId: String,
    val extended: Map<String, String> = emptyMap()
)
