package com.priletix.framework.neuron.internal.model

import app.core.ClickModel

/** A click, filed under the current session. */
class ClickEvent(model: ClickModel) : NeuronEvent(
    model.force, NeuronEvent.CATEGORY_CLICK, NeuronEvent.sessionLogId(), model.eventId, model.extra, model.pageType
)
