package com.priletix.framework.neuron.internal.model

import app.core.ExposureModel
import com.priletix.framework.neuron.model.biz.ExposureContent

/** An exposure with the items that were shown, filed under the current session. */
class ExposureEvent(model: ExposureModel) : NeuronEvent(
    model.force, NeuronEvent.CATEGORY_EXPOSURE, NeuronEvent.sessionLogId(), model.eventId, model.extra, model.pageType
) {
    val content: List<ExposureContent> = model.content
}
