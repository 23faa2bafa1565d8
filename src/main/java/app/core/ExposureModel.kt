package app.core

import com.priletix.framework.neuron.model.biz.ExposureContent

/** An exposure report: the event id, the items shown, its extra values and the page type. */
data class ExposureModel(
    val force: Boolean,
    val eventId: String,
    val content: List<ExposureContent>,
    val extra: Map<String, String>,
    val pageType: Int
)
