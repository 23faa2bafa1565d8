package com.priletix.framework.neuron.internal.model

import app.core.PageViewModel

/** A page view with where it came from and how long it was shown, filed under the current session. */
class PageViewEvent(model: PageViewModel) : NeuronEvent(
    model.force, NeuronEvent.CATEGORY_PAGE_VIEW, NeuronEvent.sessionLogId(), model.eventId, model.extended, model.pageType
) {
    val eventIdFrom: String = model.eventIdFrom
    val loadType: Int = model.loadType
    val duration: Long = model.duration
    val start: Long = model.start
    val end: Long = model.end
}
