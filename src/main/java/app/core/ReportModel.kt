package app.core

import com.priletix.framework.neuron.api.Neurons

/**
 * What a plain [Neurons] report carries: the event id, its category, the log id it is filed under,
 * the extra values and the page type (1 native, 2 H5).
 */
data class ReportModel(
    val force: Boolean,
    val eventCategory: Int,
    val logId: String,
    val eventId: String,
    val extra: Map<String, String>,
    val pageType: Int
) {
    /** Without a log id the report is filed under the current session's id. */
    constructor(
        force: Boolean,
        eventCategory: Int,
        eventId: String,
        extra: Map<String, String>,
        pageType: Int
    ) : this(force, eventCategory, Foundation.instance.config.sessionId, eventId, extra, pageType)
}
