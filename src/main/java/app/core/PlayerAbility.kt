package app.core

/** What the player can play: FLV streams, which the ijk player plays. */
class PlayerAbility {
    fun isFlv(): Boolean = true
}
