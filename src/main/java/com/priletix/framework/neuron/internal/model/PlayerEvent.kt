package com.priletix.framework.neuron.internal.model

import app.core.PlayerModel

/** A player report with the player's whole state, filed under the current session. */
class PlayerEvent(val player: PlayerModel) : NeuronEvent(
    player.force, NeuronEvent.CATEGORY_PLAYER, NeuronEvent.sessionLogId(), player.eventId, player.extra, player.pageType
)
