package com.priletix.framework.neuron.internal.model

import app.core.Foundation
import app.core.ReportModel

/**
 * One event as the reporter core keeps it: its id, category, the log id it is filed under, extra
 * values, page type, whether it must be sent, and when it was made.
 */
open class NeuronEvent(
    val force: Boolean,
    val eventCategory: Int,
    val logId: String,
    val eventId: String,
    val extended: Map<String, String>,
    val pageType: Int
) {
    constructor(model: ReportModel) : this(
        model.force, model.eventCategory, model.logId, model.eventId, model.extra, model.pageType
    )

    /** When the event was made, ms since the epoch. */
    val ctime: Long = System.currentTimeMillis()

    companion object {
        // The categories of the typed events; the app files its own ".pv" reports under 1 and
        // ".show" reports under 3, tech tracks under 5.
        const val CATEGORY_PAGE_VIEW = 1
        const val CATEGORY_CLICK = 2
        const val CATEGORY_EXPOSURE = 3
        const val CATEGORY_PLAYER = 4

        /** Typed events are filed under the current session's id. */
        @JvmStatic
        internal fun sessionLogId(): String = Foundation.instance.config.sessionId
    }
}
